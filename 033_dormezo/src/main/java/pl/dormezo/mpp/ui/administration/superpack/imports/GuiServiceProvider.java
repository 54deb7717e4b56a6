package pl.dormezo.mpp.ui.administration.superpack.imports;

import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.bus.EventBus;

/**
 * The service provider of a superpack import started from the GUI: the profile the steps work in
 * is the GUI's, and the steps can tell the GUI what they changed through its event bus.
 */
public interface GuiServiceProvider extends ServiceProvider {

    GuiStorage getGuiStorage();

    /**
     * The event bus of the UI the import was started from; null when there is none.
     */
    EventBus getEventBus();
}
