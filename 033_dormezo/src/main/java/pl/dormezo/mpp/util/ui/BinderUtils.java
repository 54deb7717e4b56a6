/*
 * Static helpers that build Vaadin 7 input fields, bind them to a BeanFieldGroup property and give
 * text inputs a common 260 px width. Other helpers toggle validation markers on all bound fields
 * and show a warning notification. getValue reads a property through its field or, when there is
 * none, through the bound item.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.PasswordField;
import com.vaadin.v7.ui.TextField;

import pl.dormezo.mpp.ui.Messages;

public class BinderUtils {

	public static final float INPUT_LENGTH_IN_PIXELS = 260F;

	private BinderUtils() {
	}

	public static void setValidationVisible(boolean visible, BeanFieldGroup<?> binder) {
		for (Field<?> field : binder.getFields()) {
			// Every bound field must be an AbstractField, otherwise this cast throws
			// ClassCastException.
			AbstractField<?> abstractField = (AbstractField<?>) field;
			abstractField.setValidationVisible(visible);
		}
	}

	public static void showValidationErrorNotification() {
		String message = Messages.validationMessage("validationError");
		Notification.show(message, Notification.Type.WARNING_MESSAGE);
	}

	public static TextField createTextField(BeanFieldGroup<?> binder, String caption, String property) {
		TextField field = new TextField(caption);
		field.setWidth(INPUT_LENGTH_IN_PIXELS, Sizeable.Unit.PIXELS);
		// Non-immediate: value changes reach the server with the next request instead of at once.
		field.setImmediate(false);
		field.setNullRepresentation("");
		binder.bind(field, property);
		return field;
	}

	public static TextField createTextField(BeanFieldGroup<?> binder, String property) {
		// Unlike the captioned overload, this one keeps the TextField's default null
		// representation.
		TextField field = new TextField();
		field.setWidth(INPUT_LENGTH_IN_PIXELS, Sizeable.Unit.PIXELS);
		field.setImmediate(false);
		binder.bind(field, property);
		return field;
	}

	public static Field<?> createCheckBox(BeanFieldGroup<?> binder, String property) {
		CheckBox field = new CheckBox();
		field.setImmediate(false);
		binder.bind(field, property);
		return field;
	}

	public static PasswordField createPasswordField(BeanFieldGroup<?> binder, String caption, String property) {
		PasswordField field = new PasswordField(caption);
		field.setWidth(INPUT_LENGTH_IN_PIXELS, Sizeable.Unit.PIXELS);
		field.setImmediate(false);
		field.setNullRepresentation("");
		binder.bind(field, property);
		return field;
	}

	/**
	 * Reads the value from the bound field, or from the item data source when the property has no field.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getValue(BeanFieldGroup<?> binder, Object propertyId) {
		Field<?> field = binder.getField(propertyId);
		// The unchecked cast means a wrong T fails only where the caller uses the result.
		Object ret = field == null ? binder.getItemDataSource().getItemProperty(propertyId).getValue() : field.getValue();
		return (T) ret;
	}
}
