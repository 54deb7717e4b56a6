/*
 * Open summary of a work session for listings; it has the same fields as WorkSession except
 * elements, and subclasses may extend it.
 */
package pl.dormezo.hyperon.studio.domain.worksession

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.Status

open class WorkSessionListingElement(
    val header: WorkSessionHeader,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime?,
    val status: Status,
    val userName: String,
    val remote: Boolean
)
