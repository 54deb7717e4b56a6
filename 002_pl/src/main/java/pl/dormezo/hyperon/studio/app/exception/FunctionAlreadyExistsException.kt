/*
 * Signals that a function code already exists; the code is the single message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class FunctionAlreadyExistsException(code: String) :
    StudioException(
    "Function with code: $code already exists!",
    MessageCode.FUNCTION_ALREADY_EXISTS,
    params = arrayOf(code)
)
