/*
 * Rejects a function code; the parameters hold only maxLength, and the code itself appears only in
 * the message text.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class FunctionWrongCodeStudioException(code: String, maxLength: Int) : StudioException(
    "Illegal character in function code $code.",
    MessageCode.FUNCTION_WRONG_CODE,
    arrayOf<Any>(maxLength)
)
