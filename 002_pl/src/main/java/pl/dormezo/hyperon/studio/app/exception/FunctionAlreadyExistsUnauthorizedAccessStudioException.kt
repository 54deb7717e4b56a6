/*
 * Signals that a function code already exists where the caller lacks access, using its own message
 * code with the code as parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class FunctionAlreadyExistsUnauthorizedAccessStudioException(code: String) :
    StudioException(
    "Function with code: $code already exists unauthorized access.",
    MessageCode.FUNCTION_ALREADY_EXISTS_UNAUTHORIZED_ACCESS,
    params = arrayOf(code)
)
