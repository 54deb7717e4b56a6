/*
 * Connects the sandbox loading step to the shared load flow by giving it the step class, the
 * LOAD_SANDBOX importer kind and the step's file name. The file is loaded into the current profile
 * only.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Imports the pack's context (sandbox) definition file into the current profile.
 */
public class LoadContextStepExecutor extends AbstractLoadStepExecutor<MppPack.LoadSandbox> {

    public LoadContextStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
            IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.LoadSandbox> getStepClass() {
        return MppPack.LoadSandbox.class;
    }

    @Override
    protected PackSteps getPackStep() {
        // Selects the importer the service provider creates for the file.
        return PackSteps.LOAD_SANDBOX;
    }

    @Override
    protected String getFile(MppPack.LoadSandbox step) {
        // The name is resolved inside the pack. If no regular file exists under it, the import
        // stops.
        return step.getFile();
    }
}
