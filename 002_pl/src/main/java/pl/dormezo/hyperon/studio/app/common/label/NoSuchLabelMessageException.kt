/*
 * Wraps a failed label lookup as a StudioException with a message code, parameters that default to
 * empty, and a required cause.
 */
package pl.dormezo.hyperon.studio.app.common.label

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class NoSuchLabelMessageException(
    message: String,
    messageCode: MessageCode,
    params: Array<Any> = emptyArray(),
    cause: Throwable
) : StudioException(message, messageCode, params, cause)
