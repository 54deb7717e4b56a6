/*
 * Profile export job that passes the configuration's withContext flag to the profile service and
 * then has the service process the temporary path.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.ProfileConfiguration;

class ProfileExportJob extends ExportJob {

    private SnapshotExportProfileService profileService;

    ProfileExportJob(SnapshotExportProfileService profileService,
                     ElementConfiguration elementConfiguration,
                     Path tmpPath, SecurityContext securityContext) {
        super(elementConfiguration, tmpPath, securityContext);
        this.profileService = profileService;
    }

    @Override
    Path export() {
        // The cast requires the job to be built with a ProfileConfiguration; any other
        // ElementConfiguration throws ClassCastException here. The flag is set before process, so
        // it applies to this run.
        profileService.withContext(((ProfileConfiguration) elementConfiguration).withContext());
        return profileService.process(tmpPath);
    }
}
