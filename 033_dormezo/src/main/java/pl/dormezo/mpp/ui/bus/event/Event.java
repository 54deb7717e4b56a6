package pl.dormezo.mpp.ui.bus.event;

import java.io.Serializable;

import pl.dormezo.mpp.ui.ShowablePresenter;

/**
 * An event of the GUI's event bus: either "show the view of this presenter" (with an optional
 * payload) or "the domain profiles changed, reload them" (with the profile to select afterwards).
 */
public final class Event implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        SHOW,
        RELOAD_DOMAIN_PROFILES
    }

    private final Type type;
    private final Class<? extends ShowablePresenter> presenterClass;
    private final ShowEventParameters showParameters;
    private final String profileCode;

    private Event(Type type, Class<? extends ShowablePresenter> presenterClass, ShowEventParameters showParameters,
                  String profileCode) {
        this.type = type;
        this.presenterClass = presenterClass;
        this.showParameters = showParameters;
        this.profileCode = profileCode;
    }

    public static Event newShowEvent(Class<? extends ShowablePresenter> presenterClass) {
        return newShowEvent(presenterClass, null);
    }

    public static Event newShowEvent(Class<? extends ShowablePresenter> presenterClass, Object other) {
        return new Event(Type.SHOW, presenterClass, new ShowEventParameters(other), null);
    }

    /**
     * Reload, keeping the profile the UI has selected.
     */
    public static Event newReloadDomainProfilesEvent() {
        return newReloadDomainProfilesEvent(null);
    }

    /**
     * Reload, then select the given profile (null keeps the current one).
     */
    public static Event newReloadDomainProfilesEvent(String profileCode) {
        return new Event(Type.RELOAD_DOMAIN_PROFILES, null, null, profileCode);
    }

    public Type getType() {
        return type;
    }

    public Class<? extends ShowablePresenter> getPresenterClass() {
        return presenterClass;
    }

    public ShowEventParameters getShowParameters() {
        return showParameters;
    }

    public String getProfileCode() {
        return profileCode;
    }

    @Override
    public String toString() {
        return type == Type.SHOW
                ? "Event[SHOW " + presenterClass.getSimpleName() + "]"
                : "Event[" + type + " " + profileCode + "]";
    }
}
