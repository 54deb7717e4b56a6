package pl.dormezo.mpp.ui.administration.superpack.imports.step;

import pl.dormezo.mpp.ui.administration.superpack.imports.GuiServiceProvider;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;

/**
 * Tells the GUI that a superpack step changed the data of its current profile, so the UI reloads
 * the profile choice and what it shows of the profile.
 */
final class GuiStepNotifier {

    private GuiStepNotifier() {
    }

    static void profileDataChanged(GuiServiceProvider serviceProvider) {
        profileDataChanged(serviceProvider, serviceProvider.getGuiStorage().getCurrentProfileCode());
    }

    /**
     * Skipped when the import runs without an event bus (no UI).
     */
    static void profileDataChanged(GuiServiceProvider serviceProvider, String profileCode) {
        EventBus eventBus = serviceProvider.getEventBus();
        if (eventBus != null) {
            eventBus.fireEvent(Event.newReloadDomainProfilesEvent(profileCode));
        }
    }
}
