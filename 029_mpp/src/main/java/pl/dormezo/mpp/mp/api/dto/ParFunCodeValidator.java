package pl.dormezo.mpp.mp.api.dto;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.utils.validation.ParFunValidationUtils;

/**
 * Checks the code of a parameter or function (see {@link ParFunValidationUtils}); the code itself
 * is the validated object.
 */
public class ParFunCodeValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return String.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        String problem = ParFunValidationUtils.findCodeProblem((String) target);
        if (problem != null) {
            errors.reject("invalidCode", problem);
        }
    }
}
