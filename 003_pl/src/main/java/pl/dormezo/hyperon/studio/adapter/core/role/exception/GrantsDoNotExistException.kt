/*
 * Signals that the listed grant codes do not exist, passing the whole list as the one message
 * argument.
 */
package pl.dormezo.hyperon.studio.adapter.core.role.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class GrantsDoNotExistException(grants: List<String>) : StudioException(
    "Grants with codes: $grants do not exist",
    MessageCode.GRANTS_DO_NOT_EXIST,
    arrayOf<Any>(grants)
)
