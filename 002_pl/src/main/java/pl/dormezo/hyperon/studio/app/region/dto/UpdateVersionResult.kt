/*
 * Status of updating a version; SUCCESS wraps Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateVersionResult(val status: Status) {
    companion object {
        val SUCCESS = UpdateVersionResult(Status.SUCCESS)
    }
}
