/*
 * Status of clearing decision table statistics; SUCCESS is one shared instance holding
 * Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ClearDecisionTablesStatsResult(val status: Status) {
    companion object {
        val SUCCESS = ClearDecisionTablesStatsResult(Status.SUCCESS)
    }
}
