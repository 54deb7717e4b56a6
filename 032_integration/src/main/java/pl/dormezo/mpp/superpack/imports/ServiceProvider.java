package pl.dormezo.mpp.superpack.imports;

import java.nio.file.Path;

import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.superpack.PackSteps;

/**
 * What the steps of a superpack import work with in the target system.
 */
public interface ServiceProvider {

    DomainProfileService getDomainProfileService();

    RegionService getRegionService();

    /**
     * The profile the importing user works in.
     */
    String getCurrentProfileCode();

    /**
     * Makes the profile the one the importing user works in.
     */
    void changeProfile(String profileCode);

    /**
     * Whether the importing user has an open work session.
     */
    boolean hasOpenWorkSession();

    /**
     * Makes the version of the region the importing user's version of it.
     */
    void setUserVersion(String profileCode, String regionCode, String versionNumber);

    /**
     * An importer of the pack file a load step reads, into the given profile; the handler gets
     * the import's status when it ends.
     */
    MassImporter createImporter(PackSteps step, Path file, String profileCode, ImportResultHandler handler);

    /**
     * Deletes the functions the filter (as the pack holds it) selects; returns how many.
     */
    int deleteFunctions(String filter);

    /**
     * Deletes the parameters the filter (as the pack holds it) selects; returns how many.
     */
    int deleteParameters(String filter);
}
