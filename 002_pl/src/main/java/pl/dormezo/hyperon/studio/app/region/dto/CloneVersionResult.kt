/*
 * Status of cloning a version; SUCCESS wraps Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CloneVersionResult(val status: Status) {
    companion object {
        val SUCCESS = CloneVersionResult(Status.SUCCESS)
    }
}
