package pl.dormezo.mpp.ui.bus.event;

import java.io.Serializable;

/**
 * What a show event hands to the presenter: an optional payload (the edited object) and, on the
 * way back, whether the presenter refused to show its view.
 */
public class ShowEventParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private final transient Object other;
    private boolean navigationForbidden;

    public ShowEventParameters(Object other) {
        this.other = other;
    }

    /**
     * The payload, null when the event carries none.
     */
    public Object getOther() {
        return other;
    }

    public boolean isNavigationForbidden() {
        return navigationForbidden;
    }

    public void setNavigationForbidden(boolean navigationForbidden) {
        this.navigationForbidden = navigationForbidden;
    }
}
