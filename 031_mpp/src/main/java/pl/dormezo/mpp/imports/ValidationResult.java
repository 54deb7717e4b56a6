/*
 * Collects typed messages for one validated element in the order they were added, and answers
 * validity and warning questions by scanning them on each call. Inside this class, the name
 * ValidationMessage means the nested class that holds a ValidationMessageType, not the package's
 * path-based class of the same name.
 */
package pl.dormezo.mpp.imports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.ToString;

import pl.dormezo.mpp.mp.service.function.ValidationMessageType;

/**
 * Messages from validating one imported element. Correct checks leave an info message, so the
 * result also tells what was checked; the element is valid when no message is an error.
 */
@ToString
public class ValidationResult {

    private final List<ValidationMessage> validationMessages = new ArrayList<>();

    public void addValidationMessage(ValidationMessage validationMessage) {
        // A null message is dropped; the two-argument overload has no such check and always adds
        // an entry.
        if (validationMessage != null) {
            validationMessages.add(validationMessage);
        }
    }

    public void addValidationMessage(ValidationMessageType type, String message) {
        validationMessages.add(new ValidationMessage(type, message));
    }

    public List<ValidationMessage> getValidationMessages() {
        return Collections.unmodifiableList(validationMessages);
    }

    public List<ValidationMessage> getErrors() {
        // A new list is built on each call from the messages typed ERROR; WARN and INFO messages
        // never make an element invalid.
        return validationMessages.stream()
                .filter(message -> message.getType() == ValidationMessageType.ERROR)
                .collect(Collectors.toList());
    }

    public boolean isValid() {
        // An element with no messages at all is valid.
        return getErrors().isEmpty();
    }

    public boolean hasWarnings() {
        return validationMessages.stream().anyMatch(message -> message.getType() == ValidationMessageType.WARN);
    }

    @ToString
    public static class ValidationMessage {

        private final ValidationMessageType type;

        private final String message;

        public ValidationMessage(ValidationMessageType type, String message) {
            this.type = type;
            this.message = message;
        }

        public static ValidationMessage error(String message) {
            return new ValidationMessage(ValidationMessageType.ERROR, message);
        }

        public static ValidationMessage warn(String message) {
            return new ValidationMessage(ValidationMessageType.WARN, message);
        }

        public static ValidationMessage info(String message) {
            return new ValidationMessage(ValidationMessageType.INFO, message);
        }

        public ValidationMessageType getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }
}
