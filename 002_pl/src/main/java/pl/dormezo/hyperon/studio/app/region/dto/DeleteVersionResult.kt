/*
 * Holds the outcome of deleting a version, with SUCCESS as a reusable success value.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteVersionResult(val status: Status) {
    companion object {
        val SUCCESS = DeleteVersionResult(Status.SUCCESS)
    }
}
