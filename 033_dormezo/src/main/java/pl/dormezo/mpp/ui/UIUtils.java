package pl.dormezo.mpp.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.UI;

/**
 * Helpers over the current UI.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Shows the component as the main content of the current UI: in the UI's content area when the
     * UI keeps one ({@link MainContentHolder}), otherwise as the whole UI content.
     */
    public static void setMainContent(Component component) {
        UI ui = UI.getCurrent();
        if (ui == null) {
            throw new IllegalStateException("No current UI to show " + component.getClass().getSimpleName());
        }
        if (ui instanceof MainContentHolder) {
            ((MainContentHolder) ui).setMainContent(component);
        } else {
            ui.setContent(component);
        }
    }

    /**
     * A UI with a frame (header, profile choice) around a replaceable content area.
     */
    public interface MainContentHolder {
        void setMainContent(Component component);
    }
}
