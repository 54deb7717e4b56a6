package pl.dormezo.mpp.mp.api.dto.domain.validator;

import static java.util.Objects.nonNull;
import static pl.dormezo.mpp.mp.api.dto.domain.validator.ValidationUtilities.INCORRECT_CODE_CHARACTER_MESSAGE_KEY;
import static pl.dormezo.mpp.mp.api.dto.domain.validator.ValidationUtilities.INCORRECT_CODE_LENGTH_MESSAGE_KEY;
import static pl.dormezo.mpp.mp.api.dto.domain.validator.ValidationUtilities.INCORRECT_NAME_LENGTH_MESSAGE_KEY;
import static pl.dormezo.mpp.mp.api.dto.domain.validator.ValidationUtilities.getEmptyCodeMessage;
import static pl.dormezo.mpp.mp.api.dto.domain.validator.ValidationUtilities.isEmptyCode;

import java.util.regex.Pattern;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.utils.Messages;

/**
 * Validator for {@link DomainElementBasicDto}.
 */
@Deprecated
public class DomainElementValidator implements Validator {

    /**
     * One or more ASCII letters, digits, underscores, dots, hyphens or plus signs. "AB_1.x-2"
     * matches; "A B" and "" do not.
     */
    private static final String CODE_REGEX = "[\\w.\\-_+]+";
    private static final Pattern CODE_PATTERN = Pattern.compile(CODE_REGEX);


    @Override
	public boolean supports(Class<?> clazz) {
		// Exact class match, so subclasses of DomainElementBasicDto are not supported.
		return DomainElementBasicDto.class.equals(clazz);
	}

	/**
	 * Rejects an empty {@code code} or {@code name}, a {@code code} longer than 100 characters, a blank
	 * {@code code}, a {@code code} with invalid characters and a {@code name} longer than 255 characters.
	 *
	 * @param target object to be validated
	 * @param errors error object on which to register errors
	 */
	public void validate(final Object target, Errors errors) {
		String code = Messages.message("domainElement.code");
		String name = Messages.message("domainElement.name");
        // rejectIfEmpty catches only null and ""; a whitespace-only code is caught by isEmptyCode
        // below.
        ValidationUtils.rejectIfEmpty(errors, "code", "common.notNull", getEmptyCodeMessage(code));
		ValidationUtils.rejectIfEmpty(errors, "name", "common.notNull", getEmptyCodeMessage(name));

        // The cast relies on supports() having been checked; any other type throws
        // ClassCastException.
        DomainElementBasicDto dto = (DomainElementBasicDto) target;
        // The checks do not stop at the first failure, so one code can collect several errors. An
        // empty code gets three: notNull, emptyCode and invalidCharacter.
        if (nonNull(dto.getCode()) && dto.getCode().length() > 100){
            errors.rejectValue("code", INCORRECT_CODE_LENGTH_MESSAGE_KEY, new Object[] {1, 100},
                    Messages.message(INCORRECT_CODE_LENGTH_MESSAGE_KEY, 1, 100));
        }
		if (isEmptyCode(dto.getCode())) {
			errors.rejectValue("code", "emptyCode", getEmptyCodeMessage(Messages.message("domainElement.code")));
        }
        if (isInvalidCode(dto.getCode())) {
            errors.rejectValue("code", "invalidCharacter", INCORRECT_CODE_CHARACTER_MESSAGE_KEY);
        }
        if (nonNull(dto.getName()) && dto.getName().length() > 255){
            errors.rejectValue("name", INCORRECT_NAME_LENGTH_MESSAGE_KEY, new Object[] {1, 255},
                    Messages.message(INCORRECT_NAME_LENGTH_MESSAGE_KEY, 1, 255));
        }
	}

    /**
     * Check code invalid character.
     *
     * @param code domain namespace / domain element code
     * @return true if code invalid exist otherwise false
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isInvalidCode(final String code) {
        // Null is treated as valid here, so a missing code is reported only by the empty checks.
        return code != null && !CODE_PATTERN.matcher(code).matches();
    }

    /**
     * Check code valid character.
     *
     * @param code domain namespace / domain element code
     * @return true if code valid exist otherwise false
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isValidCode(final String code) {
        return !isInvalidCode(code);
    }

}
