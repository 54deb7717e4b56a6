/*
 * Signals a missing context type; the looked-up code is the single message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class ContextTypeNotFoundException(code: String) :
    StudioException(
    "Context type with code: $code not found!",
    MessageCode.CONTEXT_TYPE_NOT_FOUND,
    params = arrayOf(code)
)
