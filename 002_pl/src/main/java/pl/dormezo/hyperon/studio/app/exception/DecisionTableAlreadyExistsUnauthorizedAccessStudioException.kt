/*
 * Signals that a decision table code already exists where the caller lacks access; the code is the
 * message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DecisionTableAlreadyExistsUnauthorizedAccessStudioException(code: String) :
    StudioException(
    "Decision table $code already exists unauthorized access.",
    MessageCode.DECISION_TABLE_ALREADY_EXISTS_UNAUTHORIZED_ACCESS,
    params = arrayOf(code)
)
