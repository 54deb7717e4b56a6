package pl.dormezo.mpp.mp.service;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * Changes functions within the current work session: every change makes a session copy, which
 * becomes head when the session is published. A null profile code stands for the current user's
 * profile.
 */
public interface FunctionManager {

    FunctionDto getFunction(int id);

    boolean exists(int id);

    /** Creates the function or, when one with its code exists, a changed copy of it. */
    void createOrUpdateFunction(FunctionDto function, String profileCode);

    /**
     * As {@link #createOrUpdateFunction(FunctionDto, String)}; validate runs the function checks
     * first, checkAccess the tag rights. Returns the id of the session copy.
     */
    int createOrUpdateFunction(FunctionDto function, boolean validate, String profileCode, boolean checkAccess);

    /** Imports a function given from outside (a push or an import): creates or replaces it. */
    void importFunction(FunctionDto function, String profileCode);

    void changeName(int id, String newCode, String profileCode);

    /** Makes a copy of the function attached to the region version. */
    void copyToRegionVersion(FunctionDto function, RegionVersionDto regionVersion, boolean keepTags, String profileCode);

    void markFunctionToDelete(int id);

    void markFunctionsToDelete(Collection<Integer> ids);

    void markFunctionAsHead(int id);

    void detachFromHead(int id);

    void revertFunctionChange(int id);

    void revertFunctionChange(int id, int sessionId);

    void revertFunctionDelete(int id);

    void revertFunctionDelete(int id, int sessionId);

    long countInVersion(String profileCode, String regionCode, String versionNumber);
}
