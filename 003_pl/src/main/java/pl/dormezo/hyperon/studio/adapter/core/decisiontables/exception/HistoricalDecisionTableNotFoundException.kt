/*
 * Signals that no decision table history element exists for the given id, carrying that id with
 * DECISION_TABLE_HISTORY_ELEMENT_NOT_FOUND.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class HistoricalDecisionTableNotFoundException(id: Int)
    : StudioException("Decision table history element $id not found.",
        MessageCode.DECISION_TABLE_HISTORY_ELEMENT_NOT_FOUND,
        id)
