/*
 * Builds the detailed view of one domain Region: from resolves the timeline entry in force at now
 * once, then uses it both to mark that entry current and to fill timelineVersion. Versions are
 * sorted by number and marked active for the user by comparing each number with userActiveVersion.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.region.Region
import pl.dormezo.hyperon.studio.domain.region.Statistic

/**
 * A region with its versions (marked system-active and active for the current user) and its
 * timeline, oldest entry first.
 */
data class GetRegionResult(
    val code: String,
    val description: String?,
    val createdAt: LocalDateTime?,
    val createdBy: String?,
    val versions: List<Version>,
    val timelines: List<Timeline>,
    val userActiveVersion: String,
    val timelineVersion: String?
) {
    /**
     * userActive is true for each version whose number equals userActiveVersion; systemActive
     * comes from the domain version.
     */
    data class Version(
        val number: String,
        val description: String?,
        val createdAt: LocalDateTime?,
        val createdBy: String?,
        val systemActive: Boolean,
        val userActive: Boolean,
        val statistic: Statistic?
    )

    /**
     * current is true for entries equal to the timeline in force at now, and false for all of them
     * when none is in force.
     */
    data class Timeline(
        val versionNumber: String,
        val validFrom: LocalDateTime,
        val createdBy: String?,
        val current: Boolean
    )

    companion object {
        fun from(region: Region, userActiveVersion: String, now: LocalDateTime): GetRegionResult {
            // Resolved once so that the current flags and timelineVersion agree on the same entry;
            // null leaves timelineVersion null and every current flag false.
            val current = region.timelineAt(now)
            // Version numbers are strings, so sortedBy orders them as text: number 10 comes before
            // number 9. Timelines are sorted by validFrom, oldest first.
            return GetRegionResult(
                code = region.code,
                description = region.description,
                createdAt = region.createdAt,
                createdBy = region.createdBy,
                versions = region.versions
                    .sortedBy { it.number }
                    .map {
                        // userActive compares numbers exactly, so a userActiveVersion matching no
                        // version marks none.
                        Version(
                            number = it.number,
                            description = it.description,
                            createdAt = it.createdAt,
                            createdBy = it.createdBy,
                            systemActive = it.systemActive,
                            userActive = it.number == userActiveVersion,
                            statistic = it.statistic
                        )
                    },
                timelines = region.timelines
                    .sortedBy { it.validFrom }
                    .map { Timeline(it.versionNumber, it.validFrom, it.createdBy, it == current) },
                userActiveVersion = userActiveVersion,
                timelineVersion = current?.versionNumber
            )
        }
    }
}
