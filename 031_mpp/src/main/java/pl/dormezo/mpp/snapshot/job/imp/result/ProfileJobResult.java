package pl.dormezo.mpp.snapshot.job.imp.result;

import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Results of the profile import job, one per profile.
 */
public class ProfileJobResult extends ImportJobResult<ProfileImportResult> {

    public ProfileJobResult() {
        super(SnapshotElement.PROFILE);
    }
}
