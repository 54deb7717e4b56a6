/*
 * Collects error and warning messages as path/message pairs from one or more validators, merges
 * them with addAll, and judges validity by errors only.
 */
package pl.dormezo.mpp.imports.domain.validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.ToString;

import pl.dormezo.mpp.imports.ValidationMessage;

/**
 * Problems found when an imported domain is checked before it is saved. Errors stop the import;
 * warnings are reported with it.
 */
@ToString
public class DomainValidationResult {

    private final List<ValidationMessage> validationErrorMessages = new ArrayList<>();
    private final List<ValidationMessage> validationWarningMessages = new ArrayList<>();

    public void addError(String path, String message) {
        validationErrorMessages.add(new ValidationMessage(path, message));
    }

    public void addWarning(String path, String message) {
        validationWarningMessages.add(new ValidationMessage(path, message));
    }

    /**
     * A null result is ignored; otherwise its messages are appended after this result's own, in
     * their order.
     */
    public void addAll(DomainValidationResult other) {
        if (other != null) {
            validationErrorMessages.addAll(other.validationErrorMessages);
            validationWarningMessages.addAll(other.validationWarningMessages);
        }
    }

    /**
     * Returns read-only views backed by the live lists, so messages added later show through, but
     * callers cannot add through them.
     */
    public List<ValidationMessage> getValidationErrorMessages() {
        return Collections.unmodifiableList(validationErrorMessages);
    }

    public List<ValidationMessage> getValidationWarningMessages() {
        return Collections.unmodifiableList(validationWarningMessages);
    }

    /**
     * Warnings alone never make a result invalid.
     */
    public boolean isValid() {
        return validationErrorMessages.isEmpty();
    }
}
