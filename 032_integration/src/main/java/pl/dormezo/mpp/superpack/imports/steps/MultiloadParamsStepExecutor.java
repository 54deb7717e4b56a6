package pl.dormezo.mpp.superpack.imports.steps;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Imports the parameters of the pack's file, which were exported from many profiles; each keeps the profile and region version it names.
 */
public class MultiloadParamsStepExecutor extends AbstractLoadStepExecutor<MppPack.MultiLoadParams> {

    public MultiloadParamsStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
            IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.MultiLoadParams> getStepClass() {
        return MppPack.MultiLoadParams.class;
    }

    @Override
    protected PackSteps getPackStep() {
        return PackSteps.MULTILOAD_PARAMS;
    }

    @Override
    protected String getFile(MppPack.MultiLoadParams step) {
        return step.getFile();
    }
}
