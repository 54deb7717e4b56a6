/*
 * Records one history entry for a function: author, status, date, operation and optional region.
 */
package pl.dormezo.hyperon.studio.domain.function

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.commons.Status
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

/**
 * Plain class compared by reference, linked to its function only through the numeric functionId.
 */
class StudioFunctionHistoryEvent(
    val id: Int,
    val author: String,
    val status: Status,
    val date: LocalDateTime,
    val operation: Operation,
    val functionId: Int,
    val region: RegionHeader?,
    val actual: Boolean
)
