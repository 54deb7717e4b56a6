/*
 * A modal 600x450 window that lists the items of a PickableDataManager in a single-select grid,
 * with the name column supplied by the caller's caption provider. Double-clicking a row or
 * pressing Select closes the window and then passes the item to selectAction. Remove asks for
 * confirmation, calls removeItem and reloads the list from the manager. Select and Remove do
 * nothing while no row is selected.
 */
package pl.dormezo.mpp.util.ui.popup;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.ArrayList;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;

/**
 * Modal list of the items of a {@link PickableDataManager}: the user picks one (button or double
 * click), which hands it to selectAction and closes the window, or removes one after confirming.
 */
public class PickerWindow<T> extends Window {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so the manager is not serialized with the window; after deserialization it is
     * null.
     */
    private final transient PickableDataManager<T> manager;
    private final Grid<T> grid = new Grid<>();

    public PickerWindow(String caption, PickableDataManager<T> manager, ValueProvider<T, String> captionProvider) {
        super(caption);
        this.manager = manager;
        setModal(true);
        setWidth("600px");
        setHeight("450px");

        grid.addColumn(captionProvider).setCaption(Messages.message("common.column.name").toUpperCase()).setExpandRatio(1);
        grid.setSelectionMode(Grid.SelectionMode.SINGLE);
        grid.setSizeFull();
        // A single click only selects the row; a double click picks it.
        grid.addItemClickListener(event -> {
            if (event.getMouseEventDetails().isDoubleClick()) {
                pick(event.getItem());
            }
        });
        // The list is read from the manager here and again after each confirmed removal, and at no
        // other time.
        reload();

        Button select = new Button(Messages.message("common.select"),
                (Button.ClickListener & Serializable) event -> grid.getSelectedItems().stream().findFirst().ifPresent(this::pick));
        Button remove = new Button(Messages.message("common.remove"),
                (Button.ClickListener & Serializable) event -> grid.getSelectedItems().stream().findFirst().ifPresent(this::confirmRemove));
        Button cancel = new Button(Messages.message("common.cancel"), (Button.ClickListener & Serializable) event -> close());
        HorizontalLayout buttons = new HorizontalLayout(cancel, remove, select);
        buttons.setWidth(100, Unit.PERCENTAGE);
        buttons.setComponentAlignment(cancel, Alignment.MIDDLE_LEFT);
        buttons.setComponentAlignment(remove, Alignment.MIDDLE_RIGHT);
        buttons.setComponentAlignment(select, Alignment.MIDDLE_RIGHT);

        VerticalLayout content = new VerticalLayout(grid, buttons);
        content.setSizeFull();
        content.setExpandRatio(grid, 1f);
        setContent(content);
    }

    public void open() {
        UI.getCurrent().addWindow(this);
    }

    private void reload() {
        grid.setItems(new ArrayList<>(manager.getItems()));
    }

    private void pick(T item) {
        // The window closes before selectAction runs, so anything the handler opens appears with
        // the picker already gone.
        close();
        manager.selectAction(item);
    }

    private void confirmRemove(T item) {
        ConfirmDialogBox.openConfirmSmallDialog(Messages.message("common.confirmDelete"),
                Messages.message("common.confirmDelete.message"), result -> {
                    // Only a confirmed removal reaches the manager; the reload then asks the
                    // manager again, so the grid shows whatever it still lists.
                    if (result) {
                        manager.removeItem(item);
                        reload();
                    }
                });
    }
}
