/*
 * Status of clearing the prepared decision tables cache; SUCCESS is one shared instance holding
 * Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ClearPreparedDecisionTablesCacheResult(val status: Status) {
    companion object {
        val SUCCESS = ClearPreparedDecisionTablesCacheResult(Status.SUCCESS)
    }
}
