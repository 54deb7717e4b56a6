/*
 * Status of clearing function statistics; SUCCESS is one shared instance holding Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ClearFunctionsStatsResult(val status: Status) {
    companion object {
        val SUCCESS = ClearFunctionsStatsResult(Status.SUCCESS)
    }
}
