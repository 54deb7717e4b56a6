package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.event.ShortcutAction;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.ui.Button;
import com.vaadin.ui.themes.ValoTheme;

import pl.dormezo.mpp.ui.Messages;

/**
 * Buttons of a panel view's header. Most carry a keyboard shortcut; the names tell which do not.
 */
public final class PanelButtons {

    private PanelButtons() {
    }

    /** Edit, with Alt+E. */
    public static Button createDefaultEditButton(Button.ClickListener listener) {
        Button button = Buttons.captionButton(Messages.message("common.edit"), VaadinIcons.PENCIL, listener);
        button.setClickShortcut(ShortcutAction.KeyCode.E, ShortcutAction.ModifierKey.ALT);
        return button;
    }

    /** Save, with Ctrl+S. */
    public static Button createDefaultSaveButton(Button.ClickListener listener) {
        Button button = Buttons.captionButton(Messages.message("common.save"), VaadinIcons.DISC, listener);
        button.addStyleName(ValoTheme.BUTTON_PRIMARY);
        button.setClickShortcut(ShortcutAction.KeyCode.S, ShortcutAction.ModifierKey.CTRL);
        return button;
    }

    /** Cancel, with Escape. */
    public static Button createDefaultCancelButton(Button.ClickListener listener) {
        Button button = Buttons.captionButton(Messages.message("common.cancel"), VaadinIcons.ARROW_BACKWARD, listener);
        button.setClickShortcut(ShortcutAction.KeyCode.ESCAPE);
        return button;
    }

    /** Remove, with the Delete key. */
    public static Button createRemoveButtonWithShortcut(Button.ClickListener listener) {
        Button button = Buttons.captionButton(Messages.message("common.remove"), VaadinIcons.TRASH, listener);
        button.addStyleName(ValoTheme.BUTTON_DANGER);
        button.setClickShortcut(ShortcutAction.KeyCode.DELETE);
        return button;
    }

    /** Add, with Alt+N. */
    public static Button createAddButton(Button.ClickListener listener, String caption) {
        Button button = Buttons.captionButton(caption, VaadinIcons.PLUS, listener);
        button.setClickShortcut(ShortcutAction.KeyCode.N, ShortcutAction.ModifierKey.ALT);
        return button;
    }

    /** Import, with Alt+I. */
    public static Button createImportButtonWithBasicStyle(Button.ClickListener listener) {
        Button button = Buttons.captionButton(Messages.message("common.import"), VaadinIcons.UPLOAD, listener);
        button.setClickShortcut(ShortcutAction.KeyCode.I, ShortcutAction.ModifierKey.ALT);
        return button;
    }

    /** Import under its own caption, with Ctrl+Shift+I. */
    public static Button createImportButtonWithTwoModifiersKeys(String caption, Button.ClickListener listener) {
        Button button = Buttons.captionButton(caption, VaadinIcons.UPLOAD_ALT, listener);
        button.setClickShortcut(ShortcutAction.KeyCode.I, ShortcutAction.ModifierKey.CTRL,
                ShortcutAction.ModifierKey.SHIFT);
        return button;
    }

    /**
     * Export, without shortcut: a download must start from a real click, which a file downloader
     * extending the button then serves.
     */
    public static Button createExportButtonWithoutShortcuts(String caption) {
        return Buttons.captionButton(caption, VaadinIcons.DOWNLOAD, null);
    }
}
