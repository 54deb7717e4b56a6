/*
 * Connects the parameters loading step to the shared load flow by giving it the step class, the
 * LOAD_PARAMS importer kind and the step's file name. The file is loaded into the current profile
 * only.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Imports the parameters of the pack's file into the current profile.
 */
public class LoadParamsStepExecutor extends AbstractLoadStepExecutor<MppPack.LoadParams> {

    public LoadParamsStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
            IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.LoadParams> getStepClass() {
        return MppPack.LoadParams.class;
    }

    @Override
    protected PackSteps getPackStep() {
        // Selects the importer the service provider creates for the file.
        return PackSteps.LOAD_PARAMS;
    }

    @Override
    protected String getFile(MppPack.LoadParams step) {
        // The name is resolved inside the pack. If no regular file exists under it, the import
        // stops.
        return step.getFile();
    }
}
