/*
 * Reports a duplicate decision table code in two forms, one carrying only the code and one that
 * also keeps the throwable that exposed the duplicate.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DecisionTableAlreadyExistsStudioException : StudioException {
    constructor(decisionTableCode: String) : super(
        "Decision table $decisionTableCode already exists",
        MessageCode.DECISION_TABLE_ALREADY_EXISTS, arrayOf(decisionTableCode))

    /**
     * Use when wrapping a lower-level failure, so that its stack trace stays attached as the
     * cause.
     */
    constructor(decisionTableCode: String, cause: Throwable) : super(
        "Decision table $decisionTableCode already exists",
        MessageCode.DECISION_TABLE_ALREADY_EXISTS, arrayOf(decisionTableCode), cause)
}
