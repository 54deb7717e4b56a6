/*
 * Signals that the decision table with the given code is not in an open session, carrying that
 * code with DECISION_TABLE_NOT_IN_OPEN_SESSION.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class DecisionTableNotInOpenSessionException(code: String)
    : StudioException("Decision table $code is not in open session.",
        MessageCode.DECISION_TABLE_NOT_IN_OPEN_SESSION,
        code)
