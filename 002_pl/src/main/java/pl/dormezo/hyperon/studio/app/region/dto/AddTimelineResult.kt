/*
 * Status of adding a timeline entry; SUCCESS wraps Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class AddTimelineResult(val status: Status) {
    companion object {
        val SUCCESS = AddTimelineResult(Status.SUCCESS)
    }
}
