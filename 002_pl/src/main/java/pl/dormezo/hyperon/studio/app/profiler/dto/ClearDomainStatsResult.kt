/*
 * Status of clearing domain statistics; SUCCESS is a shared instance holding Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ClearDomainStatsResult(val status: Status) {
    companion object {
        val SUCCESS = ClearDomainStatsResult(Status.SUCCESS)
    }
}
