/*
 * Rejects deleting the root context type, carrying its code as the single message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class ContextTypeCannotDeleteRootException(code: String) :
    StudioException(
    "Context type with code: $code is root and cannot be deleted!",
    MessageCode.CONTEXT_TYPE_CANNOT_DELETE_ROOT,
    params = arrayOf(code)
)
