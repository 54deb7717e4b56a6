package pl.dormezo.mpp.ui.administration.superpack.imports.step;

import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnSystemErrorException;
import pl.dormezo.mpp.superpack.imports.steps.SetProfileStepExecutor;
import pl.dormezo.mpp.ui.administration.superpack.imports.GuiServiceProvider;

/**
 * Sets the profile the following steps work in (the GUI service provider makes it the GUI's
 * current profile too), then has the GUI reload its profiles and select that one.
 */
public class SetProfileWithEventStepExecutor extends SetProfileStepExecutor {

    SetProfileWithEventStepExecutor(GuiServiceProvider serviceProvider, ProgressListener progressListener,
                                    IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    public List<String> executeStep(Object step, SuperpackFile superpackFile)
            throws PackImportOnBusinessException, PackImportOnSystemErrorException {
        List<String> problems = super.executeStep(step, superpackFile);
        GuiServiceProvider guiServiceProvider = (GuiServiceProvider) serviceProvider;
        GuiStepNotifier.profileDataChanged(guiServiceProvider, guiServiceProvider.getCurrentProfileCode());
        return problems;
    }
}
