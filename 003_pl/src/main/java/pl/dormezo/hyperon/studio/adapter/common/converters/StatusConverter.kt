/*
 * Maps a work session status to the domain Status of the same name; the when lacks an else, so new
 * statuses need branches.
 */
package pl.dormezo.hyperon.studio.adapter.common.converters

import pl.dormezo.hyperon.studio.domain.commons.Status
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus

object StatusConverter {

    fun from(status: WorkSessionStatus): Status {
        return when (status) {
            WorkSessionStatus.OPEN -> Status.OPEN
            WorkSessionStatus.REJECTED -> Status.REJECTED
            WorkSessionStatus.PUBLISHED -> Status.PUBLISHED
        }
    }
}
