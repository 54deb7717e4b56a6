package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.ui.Button;

import pl.dormezo.mpp.ui.Messages;

/**
 * Small icon buttons for the action column of a grid row. The caller adds the click listener.
 */
public final class GridButtons {

    private GridButtons() {
    }

    public static Button createEditButton() {
        return Buttons.iconButton(VaadinIcons.PENCIL, Messages.message("common.edit"));
    }

    public static Button createRemoveButton() {
        return Buttons.iconButton(VaadinIcons.TRASH, Messages.message("common.remove"));
    }

    public static Button createSaveButton() {
        return Buttons.iconButton(VaadinIcons.CHECK, Messages.message("common.save"));
    }

    public static Button createCancelButton() {
        return Buttons.iconButton(VaadinIcons.ARROW_BACKWARD, Messages.message("common.cancel"));
    }
}
