package pl.dormezo.hyperon.studio.common.util

import java.time.LocalDateTime
import java.util.Date

/**
 * The conversions of DateTimeUtils as extensions, the form the adapters call them in; both use the
 * JVM default zone.
 */
fun Date.toLocalDateTime(): LocalDateTime = toLocalDateTime(this)

fun LocalDateTime.toDate(): Date = toDate(this)
