/*
 * Tracks a checkbox per table row, keyed by Integer item id, and shows or enables a set of action
 * buttons only while at least one checkbox is ticked. Checkboxes are created lazily by
 * initCheckbox and reused. A change to any checkbox refreshes the buttons, while select-all and
 * clear-all change many boxes at once. An item-set listener on the container drops entries for
 * rows that have left it. Subclasses supply the column itself and its header, which selectAll and
 * removeSelected redraw after changing state.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.ui.Button;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.CheckBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCheckBoxColumn implements Serializable {
	public static final String CHECKBOX_COLUMN_ID = "checkBoxColumnId";
	private static final long serialVersionUID = -5639276073959084945L;
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCheckBoxColumn.class);

	/**
	 * Lazy cache of row checkboxes; an entry exists only for rows initCheckbox has been asked for,
	 * so rows never rendered or selected count as unselected.
	 */
	private transient Map<Integer, CheckBox> itemIdToCheckBoxMapping = new HashMap<>();
	/**
	 * Flipped on each selectAll call, so the first call ticks every row and the next clears them;
	 * removeSelected resets it to false.
	 */
	protected boolean allSelected;
	protected Container container;
	protected boolean enableMode = false;
	protected transient List<Button> buttons;
	protected transient ButtonsVisibilityControler buttonsController;
	private boolean automatSanitize = true;
	/**
	 * True while selectAll sets values in bulk, so the per-checkbox listener skips its button
	 * refresh for each row.
	 */
	private boolean blockListeners = false;

	AbstractCheckBoxColumn(final Container lazyEntityContainer, List<Button> buttons) {
		this(lazyEntityContainer, buttons, false);
	}

	AbstractCheckBoxColumn(final Container lazyEntityContainer, List<Button> buttons,
						   boolean enableMode) {
		this.buttons = buttons;
		this.container = lazyEntityContainer;
		this.enableMode = enableMode;

		initContent();
	}

	/**
	 * Buttons start hidden, or disabled in enableMode, because nothing is selected yet; the
	 * buttons list must not be null.
	 */
	private void initContent() {
		for (Button btn : buttons) {
			if (enableMode) {
				btn.setEnabled(false);
			} else {
				btn.setVisible(false);
			}
		}
		addContainerItemSetChangeListener();
	}

	private void addContainerItemSetChangeListener() {
		// Only containers that report item-set changes can trigger pruning; with other containers,
		// entries for removed rows stay in the map.
		if (container instanceof Container.ItemSetChangeNotifier) {
			Container.ItemSetChangeNotifier localContainer = (Container.ItemSetChangeNotifier) container;
			localContainer.addItemSetChangeListener(new Container.ItemSetChangeListener() {
				private static final long serialVersionUID = 1624491331063663911L;

				@Override
				public void containerItemSetChange(Container.ItemSetChangeEvent event) {
					if (automatSanitize) {
						sanitizeSelection();
					}
				}
			});
		} else {
			LOGGER.warn("container doesn't implement ItemSetChangeNotifier. Overwritten itemIdToCheckBoxMapping items won't be removed from selection");
		}
	}

	public abstract void addCheckBoxColumn();

	public abstract void setColumnHeader();

	protected void selectAll() {
		allSelected = !allSelected;
		blockListeners = true;
		// Each id is cast to Integer, so the container must use Integer item ids; every row gets a
		// checkbox here, including rows not yet shown.
		Collection<?> ids = container.getItemIds();
		for (Object object : ids) {
			Integer key = (Integer) object;
			CheckBox checkBox = initCheckbox(key);
			checkBox.setValue(allSelected);
		}
		blockListeners = false;
		setColumnHeader();
	}

	protected CheckBox initCheckbox(Integer itemId) {
		CheckBox checkBox;
		if (itemIdToCheckBoxMapping.get(itemId) == null) {
			checkBox = new CheckBox();
			checkBox.setStyleName("checkbox-in-table");

			checkBox.addValueChangeListener(new CheckBoxValueChangeListener(checkBox, itemId));

			itemIdToCheckBoxMapping.put(itemId, checkBox);
		} else {
			checkBox = itemIdToCheckBoxMapping.get(itemId);
		}

		return checkBox;
	}

	public List<Integer> getSelectedItemsIds() {
		List<Integer> ids = new ArrayList<>();
		for (Map.Entry<Integer, CheckBox> entry : itemIdToCheckBoxMapping.entrySet()) {
			// Unboxing assumes a checkbox value is never null; result order follows the HashMap,
			// not the table.
			if ((boolean) entry.getValue().getValue()) {
				ids.add(entry.getKey());
			}
		}
		return ids;
	}


	public List<Button> getButtons() {
		return buttons;
	}

	protected void setButtonVisibility() {
		// The controller can only veto: with no selection the buttons stay off whatever it
		// answers, and with a selection its isVisible decides.
		boolean isButtonVisible = !getSelectedItemsIds().isEmpty();
		if (isButtonVisible &&
				buttonsController != null) {
			isButtonVisible = buttonsController.isVisible();
		}

		for (Button btn : buttons) {
			if (enableMode) {
				btn.setEnabled(isButtonVisible);
			} else {
				btn.setVisible(isButtonVisible);
			}
		}
	}

	public void removeSelected() {
		uncheckAll();

		allSelected = false;

		setButtonVisibility();

		setColumnHeader();
	}

	private void uncheckAll() {
		for (Integer key : itemIdToCheckBoxMapping.keySet()) {
			CheckBox checkBox = initCheckbox(key);
			// Each false value fires the row listener, which recomputes button visibility; putting
			// the same box back under an existing key does not change the map's structure during
			// the key iteration.
			checkBox.setValue(false);
			itemIdToCheckBoxMapping.put(key, checkBox);
		}
	}

	/**
	 * cleanup selected items in checkboxes that points to
	 * removed rows in container, but not marked as unselected
	 */
	private void sanitizeSelection() {
		// keySet is a live view, so retainAll deletes map entries whose ids left the container:
		// rows 1, 2, 3 mapped and a container now holding 2 and 3 leaves only 2 and 3.
		Set<Integer> selectedIds = itemIdToCheckBoxMapping.keySet();
		selectedIds.retainAll(container.getItemIds());
		setButtonVisibility();
	}

	public void setButtonsController(ButtonsVisibilityControler buttonsController) {
		this.buttonsController = buttonsController;
	}

	public interface ButtonsVisibilityControler {
		boolean isVisible();
	}

	private class CheckBoxValueChangeListener implements Property.ValueChangeListener {

		private CheckBox checkBox;
		private Integer itemId;

		CheckBoxValueChangeListener(CheckBox checkBox, Integer itemId) {
			this.checkBox = checkBox;
			this.itemId = itemId;
		}

		@Override
		public void valueChange(Property.ValueChangeEvent valueChangeEvent) {
			LOGGER.debug("checkbox column change {} itemId:{}", checkBox.getValue(), itemId);
			if (!blockListeners) {
				setButtonVisibility();
			}
		}
	}
}
