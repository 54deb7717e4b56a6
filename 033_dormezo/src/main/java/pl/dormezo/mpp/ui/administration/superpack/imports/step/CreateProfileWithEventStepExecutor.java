/*
 * Extends the superpack profile-creation step so that, once the base class has added the profile,
 * the GUI is told to reload its domain profile list. The constructor hands the GUI storage's
 * current profile code to the base step.
 */
package pl.dormezo.mpp.ui.administration.superpack.imports.step;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.steps.CreateProfileStepExecutor;
import pl.dormezo.mpp.ui.administration.superpack.imports.GuiServiceProvider;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;

public class CreateProfileWithEventStepExecutor extends CreateProfileStepExecutor {
    CreateProfileWithEventStepExecutor(GuiServiceProvider serviceProvider, ProgressListener progressListener, IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener, serviceProvider.getGuiStorage().getCurrentProfileCode());
    }

    @Override
    protected void addProfile() {
        super.addProfile();

        EventBus eventBus = ((GuiServiceProvider) serviceProvider).getEventBus();
        // If there is no event bus, the profile is still added but no reload event is sent.
        if (eventBus != null) {
            eventBus.fireEvent(Event.newReloadDomainProfilesEvent());
        }
    }
}
