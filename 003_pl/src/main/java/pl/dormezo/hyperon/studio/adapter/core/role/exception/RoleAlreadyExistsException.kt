/*
 * Signals that a role code is already taken, with that code as the sole message argument.
 */
package pl.dormezo.hyperon.studio.adapter.core.role.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class RoleAlreadyExistsException(code: String) :
    StudioException("Role with code $code already exists", MessageCode.ROLE_ALREADY_EXISTS, arrayOf<Any>(code))
