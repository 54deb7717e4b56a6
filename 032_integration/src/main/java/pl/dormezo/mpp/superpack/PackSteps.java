package pl.dormezo.mpp.superpack;

import java.util.Arrays;
import java.util.Optional;

/**
 * The steps a superpack can hold, named as the step classes of the pack definition
 * (MppPack.LoadDomain is "LoadDomain"). Import actions are the steps that load data the pack
 * carries in a file of its own; export writes those files.
 */
public enum PackSteps {
    CHECK_NO_ACTIVE_SESSION("CheckNoActiveSession", false),
    CREATE_PROFILE("CreateProfile", false),
    SET_PROFILE("SetProfile", false),
    CREATE_VERSION("CreateVersion", false),
    SET_VERSION("SetVersion", false),
    SCHEDULE_VERSION("ScheduleVersion", false),
    LOAD_DOMAIN("LoadDomain", true),
    LOAD_SANDBOX("LoadSandbox", true),
    LOAD_FUNCTIONS("LoadFunctions", true),
    DELETE_FUNCTIONS("DeleteFunctions", false),
    LOAD_PARAMS("LoadParams", true),
    DELETE_PARAMS("DeleteParams", false),
    MULTILOAD_DOMAIN("MultiLoadDomain", true),
    MULTILOAD_FUNCTIONS("MultiLoadFunctions", true),
    MULTILOAD_PARAMS("MultiLoadParams", true);

    private final String name;
    private final boolean importAction;

    PackSteps(String name, boolean importAction) {
        this.name = name;
        this.importAction = importAction;
    }

    public String getName() {
        return name;
    }

    public boolean isImportAction() {
        return importAction;
    }

    public static Optional<PackSteps> fromName(String name) {
        return Arrays.stream(values()).filter(step -> step.name.equals(name)).findFirst();
    }
}
