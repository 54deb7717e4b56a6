/*
 * Signals that no role matches a code, passing that code as the message argument.
 */
package pl.dormezo.hyperon.studio.adapter.core.role.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class RoleNotFoundException(code: String) :
    StudioException("Role with code $code not found", MessageCode.ROLE_NOT_FOUND, arrayOf<Any>(code))
