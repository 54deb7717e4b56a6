/*
 * Shared message keys and small static helpers for validators. A code counts as empty when it is
 * null, empty or whitespace, and the empty-code message is the not-null message filled with the
 * field label.
 */
package pl.dormezo.mpp.mp.api.dto.domain.validator;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.utils.Messages;

/**
 * Validation utilities.
 */
public final class ValidationUtilities {

    public static final String NOT_NULL_MESSAGE = "common.notNull";
    public static final String NOT_BLANK_MESSAGE = "common.notBlank";
    public static final String INCORRECT_CODE_LENGTH_MESSAGE_KEY = "common.incorrect.code.length";
    public static final String INCORRECT_NAME_LENGTH_MESSAGE_KEY = "common.incorrect.name.length";
    public static final String INCORRECT_CODE_CHARACTER_MESSAGE_KEY = "common.incorrectCodeCharacter";

    private ValidationUtilities() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException();
    }

    public static boolean isEmptyCode(String code) {
        // Returns true for null, "" and "  ".
        return StringUtils.isBlank(code);
    }

    public static String getEmptyCodeMessage(String codeName){
        return Messages.message(NOT_NULL_MESSAGE, codeName);
    }

}
