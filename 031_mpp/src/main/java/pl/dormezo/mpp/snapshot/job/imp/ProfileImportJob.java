/*
 * Lists the profile directories under the PROFILE root and has the profile service import each one
 * with the same override flag. The per-profile results are collected in a ProfileJobResult. An
 * IOException from the listing or from any profile import stops the loop and surfaces as
 * ImportSnapshotException, so results already gathered are not returned.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.imp.profile.SnapshotImportProfileService;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ProfileJobResult;

/**
 * Import job for the PROFILE snapshot element: each directory under the root is a profile.
 */
class ProfileImportJob extends ImportJob {

    private final SnapshotImportProfileService profileService;
    /**
     * This flag is read from the PROFILE element's override option and passed unchanged for every
     * profile. The service uses it when importing that profile's regions and versions.
     */
    private final boolean overrideIfExists;

    ProfileImportJob(SnapshotImportProfileService profileService, boolean overrideIfExists, Path rootJobDirectoryPath,
                     SecurityContext securityContext) {
        super(rootJobDirectoryPath, securityContext);
        this.profileService = profileService;
        this.overrideIfExists = overrideIfExists;
    }

    @Override
    public SnapshotElement getJobName() {
        return SnapshotElement.PROFILE;
    }

    @Override
    public ImportJobResult importElements() {
        ProfileJobResult jobResult = new ProfileJobResult();
        // The directory filter skips plain files at the root, so only profile directories reach
        // the service.
        try (DirectoryStream<Path> profiles = Files.newDirectoryStream(rootJobDirectoryPath, Files::isDirectory)) {
            for (Path profileDirectory : profiles) {
                jobResult.addImportResult(profileService.importProfile(profileDirectory, overrideIfExists));
            }
        } catch (IOException e) {
            throw new ImportSnapshotException("Error importing profiles snapshot", e);
        }
        return jobResult;
    }
}
