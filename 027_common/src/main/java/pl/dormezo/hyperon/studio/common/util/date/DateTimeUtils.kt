package pl.dormezo.hyperon.studio.common.util.date

import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Date
import pl.dormezo.hyperon.studio.common.util.toDate as localDateTimeToDate
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime as dateToLocalDateTime

/**
 * The date conversions of common.util for callers that name them through an object. All use the
 * JVM default zone.
 */
object DateTimeUtils {

    fun toLocalDateTime(date: Date): LocalDateTime = dateToLocalDateTime(date)

    fun toLocalDate(date: Date): LocalDate = dateToLocalDateTime(date).toLocalDate()

    fun toDate(localDateTime: LocalDateTime): Date = localDateTimeToDate(localDateTime)
}
