/*
 * Builds and opens a modal window that asks the user to accept or cancel, and reports the outcome
 * through a single close listener. Accept sets the result and then closes; cancel and any other
 * close leave it false. Both static entry points pass through open, which differs between them
 * only by window size and attaches the dialog to the current UI.
 */
package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.event.ShortcutAction;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.ui.themes.ValoTheme;

import java.io.Serializable;

import pl.dormezo.mpp.ui.Messages;

/**
 * Modal yes/no question (Vaadin 8). The handler gets true only when the user accepted; cancelling
 * or closing the window gives false. The handler runs once, on close.
 */
public class ConfirmDialogBox extends Window {

    private static final long serialVersionUID = 1L;

    private static final String SMALL_WIDTH = "400px";
    private static final String SMALL_HEIGHT = "200px";
    private static final String WIDTH = "600px";
    private static final String HEIGHT = "300px";

    /**
     * Transient, so it is null after deserialization; the close listener checks for null and skips
     * the call then.
     */
    private final transient ConfirmResultHandler handler;
    /**
     * Only the accept button sets this; the close listener reads it, so every other way of closing
     * reports false.
     */
    private boolean result = false;

    protected ConfirmDialogBox(String caption, String message, ConfirmResultHandler handler) {
        super(caption);
        this.handler = handler;
        setModal(true);
        setResizable(false);

        // The message is rendered as HTML, so callers escape user data they put in it.
        Label messageLabel = new Label(message, ContentMode.HTML);
        messageLabel.setWidth(100, Unit.PERCENTAGE);

        Button accept = new Button(Messages.message("common.accept"), event -> {
            // Set before close(), because the close listener runs during close() and must already
            // see true.
            result = true;
            close();
        });
        accept.addStyleName(ValoTheme.BUTTON_PRIMARY);
        // Enter accepts the dialog, and cancel has no shortcut of its own.
        accept.setClickShortcut(ShortcutAction.KeyCode.ENTER);
        Button cancel = new Button(Messages.message("common.cancel"), event -> close());

        HorizontalLayout buttons = new HorizontalLayout(cancel, accept);
        // The row spans the full width, so the two alignments push cancel to the left edge and
        // accept to the right.
        buttons.setWidth(100, Unit.PERCENTAGE);
        buttons.setComponentAlignment(cancel, Alignment.MIDDLE_LEFT);
        buttons.setComponentAlignment(accept, Alignment.MIDDLE_RIGHT);

        VerticalLayout content = new VerticalLayout(messageLabel, buttons);
        content.setSizeFull();
        // The message takes all spare height, which keeps the button row at the bottom of the
        // fixed-size window.
        content.setExpandRatio(messageLabel, 1f);
        setContent(content);

        // This is the one place the handler is called, so it runs once whichever button or close
        // path ended the dialog.
        addCloseListener(event -> {
            if (this.handler != null) {
                this.handler.handleResult(result);
            }
        });
    }

    public static void openConfirm(String caption, String message, ConfirmResultHandler handler) {
        open(caption, message, handler, WIDTH, HEIGHT);
    }

    public static void openConfirmSmallDialog(String caption, String message, ConfirmResultHandler handler) {
        open(caption, message, handler, SMALL_WIDTH, SMALL_HEIGHT);
    }

    private static void open(String caption, String message, ConfirmResultHandler handler, String width, String height) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(caption, message, handler);
        // The size is set after construction, so a single constructor serves both dialog sizes.
        dialog.setWidth(width);
        dialog.setHeight(height);
        // Needs a current UI, so it must run on a request thread or inside UI access.
        UI.getCurrent().addWindow(dialog);
    }

    @FunctionalInterface
    public interface ConfirmResultHandler extends Serializable {
        void handleResult(boolean result);
    }
}
