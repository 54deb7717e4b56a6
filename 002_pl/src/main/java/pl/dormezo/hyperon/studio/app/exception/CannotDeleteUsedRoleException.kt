/*
 * Keeps the underlying cause when a role that is in use cannot be deleted, with the role as the
 * message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class CannotDeleteUsedRoleException(role: String, cause: Throwable) :
    StudioException(
    "Role: $role cannot be deleted because is already used.",
    MessageCode.CANNOT_DELETE_ROLE_IF_IS_USED,
    params = arrayOf(role),
    cause = cause
)
