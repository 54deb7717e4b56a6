/*
 * Outcome of restoring a historical decision table; SUCCESS is a shared instance holding
 * Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class RestoreHistoricalDecisionTableResult(val status: Status) {
    companion object {
        val SUCCESS = RestoreHistoricalDecisionTableResult(Status.SUCCESS)
    }
}
