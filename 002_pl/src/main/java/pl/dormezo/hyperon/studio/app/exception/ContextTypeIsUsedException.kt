/*
 * Signals that a context type is still in use, with its code as parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class ContextTypeIsUsedException(code: String) :
    StudioException(
    "Context type with code: $code is used!",
    MessageCode.CONTEXT_TYPE_IS_USED,
    params = arrayOf(code)
)
