package pl.dormezo.hyperon.common.domain;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

/**
 * Base of commands that check their own bean validation constraints: a subclass calls validate()
 * at the end of its constructor, which throws ConstraintViolationException on any violation.
 *
 * @param <T> the subclass itself
 */
public abstract class SelfValidating<T> {

    private static final ValidatorFactory VALIDATOR_FACTORY = Validation.buildDefaultValidatorFactory();

    @SuppressWarnings("unchecked")
    protected void validate() {
        Validator validator = VALIDATOR_FACTORY.getValidator();
        Set<ConstraintViolation<T>> violations = validator.validate((T) this);
        if (!violations.isEmpty()) {
            throw new ConstraintViolationException(violations);
        }
    }
}
