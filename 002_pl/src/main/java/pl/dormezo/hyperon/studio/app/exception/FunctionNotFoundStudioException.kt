/*
 * Signals that a function could not be found, as a resource-not-found error with its code as the
 * message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class FunctionNotFoundStudioException : StudioResourceNotFoundException {
    constructor(code: String) : super(
        "Function with code: $code not found!",
        MessageCode.FUNCTION_NOT_FOUND,
        arrayOf<Any>(code)
    )

    /**
     * Parameters go in the order code, then historyEventId.
     */
    constructor(historyEventId: Int, code: String) : super(
        "Function $code with historyEventId: $historyEventId not found!",
        MessageCode.FUNCTION_NOT_FOUND_BY_HISTORY_EVENT_ID,
        arrayOf<Any>(code, historyEventId)
    )
}
