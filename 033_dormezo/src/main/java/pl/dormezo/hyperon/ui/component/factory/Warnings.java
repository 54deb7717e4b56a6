package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.server.Page;
import com.vaadin.ui.Notification;

/**
 * Notifications shown to the user. A null title shows the message alone.
 */
public final class Warnings {

    private Warnings() {
    }

    public static void showInfo(String title, String message) {
        show(title, message, Notification.Type.HUMANIZED_MESSAGE);
    }

    public static void showWarning(String title, String message) {
        show(title, message, Notification.Type.WARNING_MESSAGE);
    }

    public static void showError(String title, String message) {
        show(title, message, Notification.Type.ERROR_MESSAGE);
    }

    private static void show(String title, String message, Notification.Type type) {
        Notification notification = title == null
                ? new Notification(message, type)
                : new Notification(title, message, type);
        // Without a current page (a call outside a request of this UI) there is nothing to show.
        Page page = Page.getCurrent();
        if (page != null) {
            notification.show(page);
        }
    }
}
