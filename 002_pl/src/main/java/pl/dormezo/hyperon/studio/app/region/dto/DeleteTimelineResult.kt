/*
 * Holds the outcome of deleting a timeline; the status has no default, so SUCCESS is the
 * ready-made success value.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteTimelineResult(val status: Status) {
    companion object {
        val SUCCESS = DeleteTimelineResult(Status.SUCCESS)
    }
}
