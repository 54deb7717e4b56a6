/*
 * Holds the outcome of deleting a region; SUCCESS is one shared instance, equal to a result built
 * with the default status.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteRegionResult(val status: Status = Status.SUCCESS) {

    companion object {
        val SUCCESS = DeleteRegionResult(Status.SUCCESS)
    }
}
