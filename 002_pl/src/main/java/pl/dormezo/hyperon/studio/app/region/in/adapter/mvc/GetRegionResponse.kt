/*
 * Builds the MVC view of one region: its header fields, every version with its flags and optional
 * counts, and every timeline entry. The from factory walks the use case result once, turning each
 * nested result into the matching nested response. Lists keep the result's order and length, so an
 * empty versions or timelines list gives an empty list here.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionResult

data class GetRegionResponse(
    val code: String,
    val description: String?,
    val createdAt: LocalDateTime?,
    val createdBy: String?,
    val versions: List<VersionResponse>,
    val timelines: List<TimelineResponse>,
    val userActiveVersion: String,
    val timelineVersion: String?
) {
    /**
     * One version of the region; systemActive and userActive are taken as given from the result,
     * not worked out here.
     */
    data class VersionResponse(
        val number: String,
        val description: String?,
        val createdAt: LocalDateTime?,
        val createdBy: String?,
        val systemActive: Boolean,
        val userActive: Boolean,
        val statistic: StatisticResponse?
    )

    /**
     * Element counts of one version, present only when the result carries them.
     */
    data class StatisticResponse(
        val domainElements: Long,
        val decisionTables: Long,
        val functions: Long
    )

    /**
     * A timeline entry: which version holds from validFrom, who created it, and whether it is the
     * current one.
     */
    data class TimelineResponse(
        val versionNumber: String,
        val validFrom: LocalDateTime,
        val createdBy: String?,
        val current: Boolean
    )

    companion object {
        /**
         * Maps nested lists with map, so the reply has one VersionResponse per version and one
         * TimelineResponse per timeline, in the same order.
         */
        fun from(result: GetRegionResult) = GetRegionResponse(
            code = result.code,
            description = result.description,
            createdAt = result.createdAt,
            createdBy = result.createdBy,
            versions = result.versions.map {
                // statistic stays null for a version without one; the let builds a
                // StatisticResponse only for a present statistic.
                VersionResponse(
                    number = it.number,
                    description = it.description,
                    createdAt = it.createdAt,
                    createdBy = it.createdBy,
                    systemActive = it.systemActive,
                    userActive = it.userActive,
                    statistic = it.statistic?.let { s -> StatisticResponse(s.domainElements, s.parameters, s.functions) }
                )
            },
            timelines = result.timelines.map { TimelineResponse(it.versionNumber, it.validFrom, it.createdBy, it.current) },
            userActiveVersion = result.userActiveVersion,
            timelineVersion = result.timelineVersion
        )
    }
}
