/*
 * Error raised when no historical function exists for an id; the id also goes in as the message
 * parameter.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class HistoricalFunctionNotFoundException(id: Int) : StudioException(
    message = "Function history element with id: $id not found!",
    messageCode = MessageCode.FUNCTION_HISTORY_ELEMENT_NOT_FOUND,
    params = *arrayOf(id)
)
