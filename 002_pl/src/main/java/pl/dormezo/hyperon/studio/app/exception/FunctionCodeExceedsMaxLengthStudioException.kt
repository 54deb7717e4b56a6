/*
 * Carries FUNCTION_WRONG_CODE with the maximum length as the only message parameter, while the
 * function code appears in the text.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class FunctionCodeExceedsMaxLengthStudioException(code: String, maxLength: Int) :
    StudioException(
    "Illegal character in function code $code.",
    MessageCode.FUNCTION_WRONG_CODE,
    params = arrayOf(maxLength)
)
