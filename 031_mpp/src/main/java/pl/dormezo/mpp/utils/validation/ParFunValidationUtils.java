package pl.dormezo.mpp.utils.validation;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.utils.Messages;

/**
 * Checks of parameter and function codes: not blank, at most {@link #MAX_CODE_LENGTH} characters,
 * made of letters, digits and the characters "._-".
 */
public final class ParFunValidationUtils {

    public static final int MAX_CODE_LENGTH = 100;

    private static final Pattern CODE_PATTERN = Pattern.compile("[\\p{L}\\p{N}_.\\-]+");

    private ParFunValidationUtils() {
    }

    public static void checkCode(String code) throws ValidationException {
        String problem = findCodeProblem(code);
        if (problem != null) {
            throw new ValidationException(problem);
        }
    }

    /**
     * The message of the first rule the code breaks, or null for a correct code.
     */
    public static String findCodeProblem(String code) {
        if (StringUtils.isBlank(code)) {
            return Messages.message("common.notNull", "code");
        }
        if (code.length() > MAX_CODE_LENGTH) {
            return Messages.message("common.incorrect.code.length", 1, MAX_CODE_LENGTH);
        }
        if (!CODE_PATTERN.matcher(code).matches()) {
            return Messages.message("common.incorrectCodeCharacter", code);
        }
        return null;
    }
}
