/*
 * Full work session record: header, start time, optional end time, status, owning user, the Long
 * elements value and a remote flag.
 */
package pl.dormezo.hyperon.studio.domain.worksession

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.Status

/**
 * This Status is the commons one, not the user account Status enum.
 */
class WorkSession(
    val header: WorkSessionHeader,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime?,
    val status: Status,
    val userName: String,
    val elements: Long,
    val remote: Boolean
)
