/*
 * Holds the status of a system-version restore, with SUCCESS as a shared success instance.
 */
package pl.dormezo.hyperon.studio.app.userversion.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class RestoreSystemVersionResult(
    val status: Status
) {
    companion object {
        val SUCCESS = RestoreSystemVersionResult(Status.SUCCESS)
    }

}
