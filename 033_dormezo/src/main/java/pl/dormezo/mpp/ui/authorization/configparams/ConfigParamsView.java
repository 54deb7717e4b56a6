/*
 * The panel swaps between two ConfigParamsTable instances instead of toggling one: each mode
 * switch builds a new table and replaces the old one, then sets which buttons are visible. The
 * presenter calls switchToReadOnly on every re-show, so a table left in edit mode is discarded.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import com.vaadin.ui.Button;

import java.io.Serializable;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

/**
 * The config params table, read-only until the user presses edit. Editing builds a fresh editable
 * table; save stays disabled until the first change, and saving or cancelling goes back to a fresh
 * read-only table.
 */
class ConfigParamsView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    /**
     * Transient so the presenter bean is not serialized with the view.
     */
    private final transient ConfigParamsPresenter presenter;
    /**
     * Replaced on every mode switch; null only until the constructor's first switchToReadOnly.
     */
    private ConfigParamsTable table;
    private final Button editButton;
    private final Button addButton;
    private final Button saveButton;
    private final Button cancelButton;

    ConfigParamsView(ConfigParamsPresenter presenter) {
        super(Messages.message("settings.configParams.title"));
        this.presenter = presenter;
        setSizeFull();

        // The intersection cast makes each lambda Serializable, as the view itself is.
        editButton = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> switchToEditable());
        // Reads the table field at click time, so add and save always act on the table currently
        // shown.
        addButton = PanelButtons.createAddButton((Button.ClickListener & Serializable) event -> table.newParam(),
                Messages.message("settings.configParams.add"));
        saveButton = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> table.save());
        cancelButton = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> switchToReadOnly());
        addButton(editButton);
        addButton(addButton);
        addButton(saveButton);
        addButton(cancelButton);
        buildButtons();

        // Starts in read-only mode, which also creates the first table.
        switchToReadOnly();
    }

    void switchToReadOnly() {
        // A fresh table rather than the edited one, so cancelling drops unsaved edits.
        ConfigParamsTable readOnly = new ConfigParamsTable(presenter);
        readOnly.initReadOnly();
        replaceTable(readOnly);

        editButton.setVisible(true);
        // The button is always shown but works only for users with the modification right.
        editButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        addButton.setVisible(false);
        saveButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    private void switchToEditable() {
        ConfigParamsTable editable = new ConfigParamsTable(presenter);
        // The first callback enables save on the first change; the second lets the table itself
        // return the view to read-only.
        editable.initEditable(() -> saveButton.setEnabled(true), this::switchToReadOnly);
        replaceTable(editable);

        editButton.setVisible(false);
        addButton.setVisible(true);
        saveButton.setVisible(true);
        // Nothing to save until the first change.
        saveButton.setEnabled(false);
        cancelButton.setVisible(true);
    }

    /**
     * The old table is removed first, so the panel never holds two tables at once.
     */
    private void replaceTable(ConfigParamsTable newTable) {
        if (table != null) {
            removeComponent(table);
        }
        table = newTable;
        addComponent(table);
    }
}
