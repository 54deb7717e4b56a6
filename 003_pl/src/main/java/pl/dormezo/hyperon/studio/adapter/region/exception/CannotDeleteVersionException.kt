/*
 * Reports a refused version deletion; the same reason text fills both the message and the single
 * message parameter.
 */
package pl.dormezo.hyperon.studio.adapter.region.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class CannotDeleteVersionException(reason: String) : StudioException(
    "Cannot perform operation, reason: $reason",
    MessageCode.CANNOT_DELETE_VERSION,
    arrayOf(reason)
)
