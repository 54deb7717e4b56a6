package pl.dormezo.mpp.ui.test;

import com.vaadin.data.Binder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Setter;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.service.test.SimulationTolerance;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig;
import pl.dormezo.mpp.mp.service.test.VerificationType;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BigDecimalValidator;

/**
 * Container for simulation tolerance.
 */
public class ToleranceComponent extends CustomComponent {

	/**
	 * Components are serialized with the session, so every lambda below is cast to Serializable as
	 * well.
	 */
	private static final long serialVersionUID = -1690089043099668298L;

	private static final String MESSAGE_ERROR_FOR_INVALID_VALUE = Messages.validationMessage("common.notNumber");

	private HorizontalLayout verifyLayout;

	private ComboBox<VerificationType> verificationType;

	private TextField toleranceField;

	private Binder<TestCaseReaderWriterConfig> binder = new Binder<>();

	public ToleranceComponent() {
		createComponent();
		setCompositionRoot(verifyLayout);
	}

	/**
	 * Creates component for result verification.
	 */
	private void createComponent() {
		verifyLayout = new HorizontalLayout();
		createComboBoxForResultVerification();
		verifyLayout.addComponent(verificationType);
		verifyLayout.setComponentAlignment(verificationType, Alignment.TOP_LEFT);

		toleranceField = new TextField();
		validateTextFieldForResultVerification();
		toleranceField.setEnabled(false);
		verifyLayout.addComponent(toleranceField);
		verifyLayout.setComponentAlignment(toleranceField, Alignment.TOP_LEFT);
	}

	private void validateTextFieldForResultVerification() {
		// The binder validates the raw text, while the tolerance is parsed from the field value on
		// demand in createNewSimulationTolerance.
		binder.forField(toleranceField)
			  .withNullRepresentation("")
			  .withValidator((Validator<String> & Serializable) (value, context) -> getValidationResult(value))
			  .bind(
					(ValueProvider<TestCaseReaderWriterConfig, String> & Serializable) TestCaseReaderWriterConfig::getTolerance,
					(Setter<TestCaseReaderWriterConfig, String> & Serializable) TestCaseReaderWriterConfig::setTolerance);
	}

	private ValidationResult getValidationResult(String value) {
		// Blank text passes on purpose, since a disabled and cleared field must not block
		// validation. Only non-blank text that is not a number fails.
		return StringUtils.isNotBlank(value) && !BigDecimalValidator.isValid(value) ? ValidationResult.error(MESSAGE_ERROR_FOR_INVALID_VALUE) : ValidationResult.ok();
	}

	/**
	 * Creates combobox with all verification types.
	 * Method added listener to change action in combobox {@link #resultVerificationAction()}.
	 */
	private void createComboBoxForResultVerification() {
		verificationType = new ComboBox<>();
		verificationType.setWidth(200, Sizeable.Unit.PIXELS);
		verificationType.setEmptySelectionAllowed(false);
		verificationType.setItems(VerificationType.values());
		verificationType.setItemCaptionGenerator(Messages::enumMessage);
		verificationType.setValue(VerificationType.NO_TOLERANCE);
		// The listener is added after the default value is set, so setting the default does not
		// fire it. It must not fire here, because toleranceField does not exist until
		// createComponent continues.
		verificationType.addValueChangeListener((HasValue.ValueChangeListener<VerificationType> & Serializable) valueChangeEvent -> resultVerificationAction());
	}

	/**
	 * Sets behavior of component - if user has chosen a type with active tolerance, then text field for
	 * value is enabled, otherwise is cleared and disabled.
	 */
	private void resultVerificationAction() {
		final VerificationType type = verificationType.getValue();
		if (VerificationType.isToleranceActive(type)) {
			toleranceField.setEnabled(true);
		} else {
			toleranceField.setEnabled(false);
			// Clearing the field also keeps it valid, because blank text always passes
			// getValidationResult.
			toleranceField.setValue("");
		}
	}

	/**
	 * Check if entered simulation tolerance is valid.
	 *
	 * @return true if entered tolerance is valid or tolerance is not active, false otherwise.
	 */
	public boolean isValidTolerance() {
		// Returns true whenever the field is blank, which includes every type without an active
		// tolerance.
		return binder.validate().isOk();
	}

	public boolean isVerificationActive() {
		// NO_TOLERANCE still counts as active verification; only NONE turns it off.
		return verificationType.getValue() != VerificationType.NONE;
	}

	/**
	 * Create new SimulationTolerance from entered data. If tolerance is not active or entered value is blank, returns null.
	 *
	 * @return new SimulationTolerance or null
	 */
	public SimulationTolerance getSimulationTolerance() {
		// Also returns null for an active type with blank text, so callers must handle null either
		// way.
		return isToleranceActiveAndNotBlank() ? createNewSimulationTolerance() : null;
	}

	private boolean isToleranceActiveAndNotBlank() {
		return VerificationType.isToleranceActive(verificationType.getValue()) && StringUtils.isNotBlank(toleranceField.getValue());
	}

	private SimulationTolerance createNewSimulationTolerance() {
		// Only reached with non-blank text. Whether it is a number depends on isValidTolerance
		// having been checked first.
		return new SimulationTolerance(BigDecimalValidator.parse(toleranceField.getValue()), verificationType.getValue());
	}

	void setVerificationType(VerificationType verificationType) {
		// This fires the value change listener, which clears the field for a type without
		// tolerance. Set the type before the tolerance when restoring.
		this.verificationType.setValue(verificationType);
	}

	void setToleranceField(String tolerance) {
		// TextField does not accept null, so a missing tolerance is shown as empty text.
		this.toleranceField.setValue(tolerance != null ? tolerance : "");
	}

	VerificationType getVerificationType() {
		return verificationType.getValue();
	}

	String getTolerance() {
		return toleranceField.getValue();
	}

}
