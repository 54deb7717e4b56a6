/*
 * Handles a setProfile step by switching the service provider's current profile, which later steps
 * read through getCurrentProfileCode. The profile must already exist, so a createProfile step
 * earlier in the pack can supply it.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.util.Collections;
import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Makes the step's profile the one the following steps work in; the profile must exist.
 */
public class SetProfileStepExecutor extends AbstractSuperpackStepExecutor<MppPack.SetProfile> {

    public SetProfileStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                  IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.SetProfile> getStepClass() {
        return MppPack.SetProfile.class;
    }

    @Override
    protected List<String> execute(MppPack.SetProfile step, SuperpackFile superpackFile) throws PackImportOnBusinessException {
        // An unknown code throws before changeProfile, so the current profile stays as it was and
        // the import stops at this step, as the failing-import test expects.
        if (!serviceProvider.getDomainProfileService().exists(step.getCode())) {
            throw new PackImportOnBusinessException("profile " + step.getCode() + " does not exist");
        }
        serviceProvider.changeProfile(step.getCode());
        return Collections.emptyList();
    }
}
