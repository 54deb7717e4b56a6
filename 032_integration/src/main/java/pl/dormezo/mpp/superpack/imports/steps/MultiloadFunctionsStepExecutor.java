package pl.dormezo.mpp.superpack.imports.steps;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Imports the functions of the pack's file, which were exported from many profiles; each keeps the profile and region version it names.
 */
public class MultiloadFunctionsStepExecutor extends AbstractLoadStepExecutor<MppPack.MultiLoadFunctions> {

    public MultiloadFunctionsStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
            IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.MultiLoadFunctions> getStepClass() {
        return MppPack.MultiLoadFunctions.class;
    }

    @Override
    protected PackSteps getPackStep() {
        return PackSteps.MULTILOAD_FUNCTIONS;
    }

    @Override
    protected String getFile(MppPack.MultiLoadFunctions step) {
        return step.getFile();
    }
}
