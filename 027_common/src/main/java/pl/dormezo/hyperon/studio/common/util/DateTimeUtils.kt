/*
 * Converts between Date and LocalDateTime and formats Instants, always through the JVM's default
 * time zone, so results change with that zone; local times in a daylight-saving gap are moved
 * forward by atZone.
 */
package pl.dormezo.hyperon.studio.common.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

fun toLocalDateTime(date: Date): LocalDateTime = Instant.ofEpochMilli(date.time)
    .atZone(ZoneId.systemDefault())
    .toLocalDateTime()

fun toDate(localDateTime: LocalDateTime): Date = Date.from(
    localDateTime
        .atZone(ZoneId.systemDefault())
        .toInstant()
)

/**
 * The zone is needed because an Instant has no calendar fields, so date patterns would otherwise
 * fail.
 */
fun Instant.format(pattern: String): String = DateTimeFormatter
    .ofPattern(pattern)
    .withZone(ZoneOffset.systemDefault())
    .format(this)
