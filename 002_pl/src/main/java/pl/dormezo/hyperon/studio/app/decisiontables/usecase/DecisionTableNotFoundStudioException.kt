/*
 * Builds the not-found error for decision tables by passing a readable message, a message code and
 * that code's parameter array, plus an optional cause, to the superclass. The variants differ in
 * whether a history event id and a cause are included.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioResourceNotFoundException

class DecisionTableNotFoundStudioException : StudioResourceNotFoundException {

    companion object {
        /**
         * Used when history is requested for a missing table; the lookup failure is kept as the
         * cause, and only the code is passed as a parameter, e.g. code RATES gives [RATES].
         */
        fun ofGetHistory(code: String, exception: Throwable): DecisionTableNotFoundStudioException =
            DecisionTableNotFoundStudioException(
                "Decision table '" + code + "' has not been found. Unable to get history for nonexistent element",
                MessageCode.DECISION_TABLE_NOT_FOUND,
                arrayOf<Any>(code),
                exception)
    }

    constructor(
        message: String, messageCode: MessageCode, parameters: Array<Any>, cause: Throwable,
    ) : super(message, messageCode, parameters, cause)

    constructor(code: String) : super(
        "Decision table " + code + " not found.", MessageCode.DECISION_TABLE_NOT_FOUND, arrayOf<Any>(code)
    )

    /**
     * Parameters put the code first, then the event id, so (42, "RATES") gives [RATES, 42] under
     * the by-id message code.
     */
    constructor(historyEventId: Int, code: String) : super(
        "Decision table " + code + " with history event id: " + historyEventId + " not found!",
        MessageCode.DECISION_TABLE_NOT_FOUND_BY_ID,
        arrayOf<Any>(code, historyEventId)
    )

    constructor(historyEventId: Int, code: String, throwable: Throwable) : super(
        "Decision table " + code + " with history event id: " + historyEventId + " not found!",
        MessageCode.DECISION_TABLE_NOT_FOUND_BY_ID,
        arrayOf<Any>(code, historyEventId),
        throwable
    )

}
