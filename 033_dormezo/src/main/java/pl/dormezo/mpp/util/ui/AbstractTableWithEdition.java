/*
 * Base for an editable table in which one bean row at a time is edited inline through a generated
 * action column. generateCell draws save and cancel buttons on the row held in currentlyEdited.
 * While nothing is edited, it draws edit and remove buttons on writable rows; every other cell is
 * an empty fixed-height layout. createField supplies editors only for the edited row, and
 * subclasses perform the actions and choose which properties get text editors. isValid runs a
 * Spring Validator, gathers messages in problems and marks offending editors, which were
 * registered in editionFields by property name when created.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.server.ErrorMessage;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.shared.ui.label.ContentMode;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.CustomField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextField;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.Validator;

import pl.dormezo.hyperon.common.security.domain.SystemRights;
import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.mpp.ui.DialogBox;
import pl.dormezo.mpp.ui.InfoDialogBox;
import pl.dormezo.mpp.ui.Messages;

public abstract class AbstractTableWithEdition<T> {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTableWithEdition.class);
	/**
	 * Row in edit mode, or null when none; rows are matched against it with the subclass's
	 * isEquals, not by reference.
	 */
	protected T currentlyEdited;
	protected T previousData;
	protected StringBuilder problems;
	/**
	 * Editors keyed by property name; showError uses them to find where a field error should be
	 * displayed.
	 */
	protected Map<String, Field<?>> editionFields = new HashMap<>();

	protected abstract boolean isEquals(T first, T second);

	protected abstract boolean isWriteAccess(T data);

	protected abstract String getRemoveDialogMessage(T data);

	protected abstract void editAction(T data);

	protected abstract void removeAction(T data);

	protected abstract void saveAction(T data);

	protected abstract void cancelAction(T data);

	private boolean isCurrentlyEditedAttribute(T data) {
		return currentlyEdited != null && isEquals(data, currentlyEdited);
	}

	public Object generateCell(final Table source, final Object itemId, Object columnId) {
		@SuppressWarnings("unchecked")
		final T data = ((BeanContainer<Long, T>) source.getContainerDataSource()).getItem(itemId).getBean();
		HorizontalLayout container = new HorizontalLayout();

		// Example: while row A is edited, row A shows save and cancel and every other row gets the
		// empty 26 px cell, so a second edit cannot start until currentlyEdited is cleared.
		if (isCurrentlyEditedAttribute(data)) {
			saveCancelButtons(data, container);
		} else if (currentlyEdited == null &&
				isWriteAccess(data)) {
			editRemoveButtons(data, container);
		} else {
			container.setHeight(26F, Sizeable.Unit.PIXELS);
		}

		return container;
	}

	protected void editRemoveButtons(final T data, HorizontalLayout container) {
		Button editAttributeButton = RedesignedComponentsFactory.inTableBtn(FontAwesome.PENCIL);
		editAttributeButton.setDescription(Messages.message("common.edit"));
		editAttributeButton.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				LOGGER.debug("btn edit pressed");
				editAction(data);
			}
		});

		// The edit button is always created but added only when the subclass allows editing this
		// row; the default allows it.
		if (isEditionEnable(data)) {
			container.addComponent(editAttributeButton);
		}

		Button removeAttributeButton = RedesignedComponentsFactory.inTableBtn(FontAwesome.REMOVE);
		removeAttributeButton.setDescription(Messages.message("common.remove"));
		removeAttributeButton.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				LOGGER.debug("btn remove attribute pressed");
				// With the default isValidToRemove every click leads to the confirmation; when a
				// subclass refuses removal an info dialog opens instead, whose text defaults to
				// empty.
				if (isValidToRemove(data)) {
					removeDialog(data);
				} else {
					removeActionNotAllowedDialog(data);
				}
			}

		});
		container.addComponent(removeAttributeButton);

		// Remove stays in the cell but is disabled for users without the PAR_W right.
		removeAttributeButton.setEnabled(UserRoleChecker.hasRight(SystemRights.PAR_W.name()));
	}

	protected boolean isEditionEnable(T data) {
		return true;
	}

	protected void removeActionNotAllowedDialog(final T data) {
		InfoDialogBox.openInfo(Messages.message("common.deleteNotAllowed"),
				getNotAllowedRemoveMessage(data), null);
	}

	protected String getNotAllowedRemoveMessage(T data) {
		return "";
	}


	protected boolean isValidToRemove(T data) {
		return true;
	}

	private void removeDialog(final T data) {
		DialogBox.openConfirm(Messages.message("common.confirmDelete"), getRemoveDialogMessage(data),
				new DialogBox.MessageBoxResultHandler() {

					@Override
					public void handleResult(boolean result) {
						// removeAction runs only on confirmation; declining the dialog does
						// nothing.
						if (result) {
							LOGGER.debug("remove action confirmed");
							removeAction(data);
						}
					}
				});
	}

	private void saveCancelButtons(final T data, HorizontalLayout container) {
		Button save = RedesignedComponentsFactory.inTableBtn(FontAwesome.SAVE);
		save.setDescription(Messages.message("common.save"));
		save.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				LOGGER.debug("btn save pressed");

				// Nothing in this class clears currentlyEdited, so leaving edit mode is left to
				// saveAction, cancelAction or setCurrentlyEdited.
				saveAction(data);
			}
		});
		container.addComponent(save);

		Button cancel = RedesignedComponentsFactory.inTableBtn(FontAwesome.UNDO);
		cancel.setDescription(Messages.message("common.cancel"));
		cancel.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				LOGGER.debug("btn cancel pressed");
				cancelAction(data);
			}
		});
		container.addComponent(cancel);

	}

	public abstract void cancelEdit();

	public void setCurrentlyEdited(T currentlyEdited) {
		this.currentlyEdited = currentlyEdited;
	}

	public T getCurrentlyEdited() {
		return currentlyEdited;
	}

	public Field<?> createField(Container container, Object itemId,
								Object propertyId, Component uiContext) {

		@SuppressWarnings("unchecked")
		final T tableData = ((BeanContainer<Long, T>) container).getItem(itemId).getBean();
		if (isCurrentlyEditedAttribute(tableData)) {
			Field<?> field = null;

			if (isTextFieldProperty(propertyId, tableData)) {
				FieldWithIndicator myField = new FieldWithIndicator();
				field = myField;

				// propertyId is cast to String, so text-editor properties need String ids; a later
				// editor for the same property replaces the earlier map entry.
				editionFields.put((String) propertyId, field);
			} else {
				// Non-text properties come from the subclass; a null result leaves the cell
				// without an editor and skips the width setting.
				field = additionalFields(propertyId);
			}

			if (field != null) {
				field.setWidth(100F, Sizeable.Unit.PERCENTAGE);
			}

			return field;
		} else {
			// Rows not being edited use the read-mode hook, which returns null by default.
			return getFieldInReadMode(propertyId, tableData);
		}
	}

	protected Field<?> getFieldInReadMode(Object propertyId, T data) {
		return null;
	}

	protected abstract boolean isTextFieldProperty(Object propertyId, T data);

	protected abstract Field<?> additionalFields(Object propertyId);

	/**
	 * Joins messages with newlines: appending "a" and then "b" yields "a\nb".
	 */
	protected void append(String message) {
		if (problems == null) {
			problems = new StringBuilder(message);
		} else {
			problems.append("\n");
			problems.append(message);
		}
	}

	protected boolean isValid(T data, Validator validator) {
		// BindException serves as the Errors collector that Spring's Validator fills, with "data"
		// as the object name.
		BindException errors = new BindException(data, "data");

		validator.validate(data, errors);

		if (errors.hasErrors()) {
			// problems is reset only on failure, so it holds just this run's messages; if the
			// validator reports only global errors, problems stays null and false is still
			// returned.
			problems = null;
			for (FieldError error : errors.getFieldErrors()) {
				append(getMessage(error));
				showError(error);
			}
			return false;
		} else {
			return true;
		}
	}

	private String getMessage(FieldError error) {
		// Falls back to the error code when the validator gave no default message.
		String message = error.getDefaultMessage();
		if (message == null) {
			message = error.getCode();
		}
		return message;
	}

	private void showError(FieldError error) {
		// Looked up by the error's field path, so an error is shown only if an editor was
		// registered under exactly that name; other field types are ignored.
		Field<?> field = editionFields.get(error.getField());
		// Each indicator hides its own validation marker and shows the validator's message as a
		// component error instead.
		if (field instanceof AbstractTableWithEdition.FieldWithIndicator) {
			((FieldWithIndicator) field).setValidationVisible(false);
			((FieldWithIndicator) field).setComponentError(new UserError(getMessage(error)));
		}
		if (field instanceof AbstractTableWithEdition.ComboWithIndicator) {
			((ComboWithIndicator) field).setValidationVisible(false);
			((ComboWithIndicator) field).setComponentError(new UserError(getMessage(error)));
		}
		if (field instanceof AbstractTableWithEdition.CheckboxWithIndicator) {
			((CheckboxWithIndicator) field).setValidationVisible(false);
			((CheckboxWithIndicator) field).setComponentError(new UserError(getMessage(error)));
		}
	}

	protected CheckBox checkBoxField() {
		CheckBox field;
		field = new CheckBox();
		// Immediate mode sends each toggle to the server right away instead of with the next
		// request.
		field.setImmediate(true);
		return field;
	}

	protected CheckboxWithIndicator checkBoxWithIndicator(String property) {
		CheckboxWithIndicator field;
		field = new CheckboxWithIndicator();
		// Registering the editor lets showError mark it when validation fails for this property.
		editionFields.put(property, field);
		return field;
	}

	protected ComboBox comboBox() {
		ComboBox comboField;
		comboField = new ComboBox();
		// Allowing null selection lets the user clear the choice.
		comboField.setNullSelectionAllowed(true);
		comboField.setImmediate(true);
		return comboField;
	}

	/**
	 * Text editor whose inner TextField carries validation errors; any edit clears the error, so
	 * the marker disappears once the user changes the value.
	 */
	public class FieldWithIndicator extends CustomField<String> {
		private static final long serialVersionUID = -7769352662975988542L;
		private TextField textField;

		@Override
		protected Component initContent() {
			HorizontalLayout fieldLayout = new HorizontalLayout();
			fieldLayout.setSizeFull();

			initTextField();

			fieldLayout.addComponent(textField);

			return fieldLayout;
		}

		private void initTextField() {
			// Created on demand because setPropertyDataSource can run before initContent; either
			// path builds the same single TextField.
			if (textField == null) {
				textField = new TextField();
				// Null shows as an empty box, and with null setting disabled an empty entry stays
				// an empty string instead of becoming null.
				textField.setNullRepresentation("");
				textField.setNullSettingAllowed(false);
				textField.setImmediate(true);
				textField.setWidth(100F, Sizeable.Unit.PERCENTAGE);
				textField.addValueChangeListener(new Property.ValueChangeListener() {
					private static final long serialVersionUID = -7753842028012394185L;

					@Override
					public void valueChange(Property.ValueChangeEvent event) {
						textField.setComponentError(null);
					}

				});
			}
		}

		@Override
		public Class<? extends String> getType() {
			return String.class;
		}

		@Override
		public void setComponentError(ErrorMessage componentError) {
			// Routed to the inner text field so the error appears on the visible input, not on the
			// wrapper.
			textField.setComponentError(componentError);
		}

		@Override
		public void setPropertyDataSource(Property newDataSource) {
			initTextField();

			textField.setPropertyDataSource(newDataSource);
		}
	}

	public class ComboWithIndicator extends CustomField<String> {
		private static final long serialVersionUID = 6744653732576563476L;
		private ComboBox field;

		/**
		 * Built eagerly so getField can be used, for example to add items, before the field is
		 * attached or bound.
		 */
		public ComboWithIndicator() {
			initComboField();
		}

		@Override
		protected Component initContent() {
			HorizontalLayout fieldLayout = new HorizontalLayout();
			fieldLayout.setSizeFull();

			initComboField();

			fieldLayout.addComponent(field);

			return fieldLayout;
		}

		private void initComboField() {
			if (field == null) {
				field = new ComboBox();
				field.setImmediate(true);
				field.setWidth(100F, Sizeable.Unit.PERCENTAGE);
				field.addValueChangeListener(new Property.ValueChangeListener() {
					private static final long serialVersionUID = -4833089904596668467L;

					@Override
					public void valueChange(Property.ValueChangeEvent event) {
						field.setComponentError(null);
					}

				});
			}
		}

		@Override
		public Class<? extends String> getType() {
			return String.class;
		}

		@Override
		public void setComponentError(ErrorMessage componentError) {
			field.setComponentError(componentError);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setPropertyDataSource(Property newDataSource) {
			initComboField();

			// keep the value chosen before the data source is attached
			Object value = field.getValue();

			field.setPropertyDataSource(newDataSource);

			// A null earlier value is not reapplied, so the data source's own value stays.
			if (value != null) {
				field.setValue(value);
			}
		}

		public ComboBox getField() {
			return field;
		}
	}

	/**
	 * Checkbox editor that shows validation errors on the inner CheckBox and clears them on the
	 * next toggle, like the other indicator fields.
	 */
	public class CheckboxWithIndicator extends CustomField<Boolean> {
		private static final long serialVersionUID = 6744653732576563476L;
		private CheckBox field;

		public CheckboxWithIndicator() {
			initField();
		}

		@Override
		protected Component initContent() {
			HorizontalLayout fieldLayout = new HorizontalLayout();
			fieldLayout.setSizeFull();

			initField();

			fieldLayout.addComponent(field);

			return fieldLayout;
		}

		private void initField() {
			if (field == null) {
				field = new CheckBox();
				field.setImmediate(true);
				field.addValueChangeListener(new Property.ValueChangeListener() {
					private static final long serialVersionUID = -5644956428824211015L;

					@Override
					public void valueChange(Property.ValueChangeEvent event) {
						field.setComponentError(null);
					}

				});
			}
		}

		@Override
		public Class<? extends Boolean> getType() {
			return Boolean.class;
		}

		@Override
		public void setComponentError(ErrorMessage componentError) {
			field.setComponentError(componentError);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setPropertyDataSource(Property newDataSource) {
			initField();
			// Unlike the combo variant, a value set before binding is not kept; the new data
			// source's value takes over.
			field.setPropertyDataSource(newDataSource);
		}

		public CheckBox getField() {
			return field;
		}
	}

	/**
	 * Read-only display of a String property followed by a FontAwesome icon.
	 */
	public class LabelWithIcon extends CustomField<String> {
		private static final long serialVersionUID = -7198758405706507315L;
		private FontAwesome icon;
		private Label field;

		public LabelWithIcon(FontAwesome icon) {
			this.icon = icon;
		}

		@Override
		protected Component initContent() {
			HorizontalLayout fieldLayout = new HorizontalLayout();
			fieldLayout.setSizeFull();

			initField();

			fieldLayout.addComponent(field);

			return fieldLayout;
		}

		private void initField() {
			if (field == null) {
				field = new Label();
				field.setContentMode(ContentMode.HTML);
				field.setWidth(100F, Sizeable.Unit.PERCENTAGE);
			}
		}

		@Override
		public Class<? extends String> getType() {
			return String.class;
		}

		@Override
		public void setPropertyDataSource(Property newDataSource) {
			initField();

			// The value is HTML-escaped because the label renders HTML, so only the icon markup
			// goes in raw; the property value must be a String.
			field.setValue(StringEscapeUtils.escapeHtml4((String) newDataSource.getValue()) + " " + icon.getHtml());
		}
	}

}
