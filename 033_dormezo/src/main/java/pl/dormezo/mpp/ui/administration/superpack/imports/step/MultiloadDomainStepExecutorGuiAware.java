/*
 * Runs the inherited multi-profile domain step, then fires one reload-profiles event for the
 * profile code held in GUI storage, not one per loaded profile. Problems are passed back
 * unchanged; on an exception no event is fired.
 */
package pl.dormezo.mpp.ui.administration.superpack.imports.step;

import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnSystemErrorException;
import pl.dormezo.mpp.superpack.imports.steps.MultiloadDomainStepExecutor;
import pl.dormezo.mpp.ui.administration.superpack.imports.GuiServiceProvider;

/**
 * Loads the domain of several profiles in the GUI's current profile; once the step is done, the GUI is told that the profile's data
 * changed.
 */
public class MultiloadDomainStepExecutorGuiAware extends MultiloadDomainStepExecutor {

    /**
     * The GuiServiceProvider type here is what makes the later downcast of serviceProvider valid.
     */
    MultiloadDomainStepExecutorGuiAware(GuiServiceProvider serviceProvider, ProgressListener progressListener, IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    public List<String> executeStep(Object step, SuperpackFile superpackFile)
            throws PackImportOnBusinessException, PackImportOnSystemErrorException {
        List<String> problems = super.executeStep(step, superpackFile);
        // One notification after the whole step; skipped when the provider has no event bus.
        GuiStepNotifier.profileDataChanged((GuiServiceProvider) serviceProvider);
        return problems;
    }
}
