package pl.dormezo.mpp.ui;

import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * A presenter the event bus can show: a show event names its class, and the bus calls showView
 * on the bean of that class in the current UI.
 */
public interface ShowablePresenter {

    /**
     * Builds or refreshes the view and puts it in the main content. A presenter that refuses
     * (missing rights) marks the parameters navigation-forbidden instead.
     */
    void showView(ShowEventParameters parameters);

    /**
     * How the navigation tree follows once the view is shown.
     */
    UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters);
}
