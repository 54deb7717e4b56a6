/*
 * One row of a decision table listing. Unlike DecisionTable, name and lastUpdate are non-null
 * here, and input levels are carried only as plain strings.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.region.RegionHeader

class DecisionTableListingRow(
    val id: Int,
    val code: String,
    val name: String,
    val description: String?,
    val tags: List<String>,
    val inputLevels: List<String>,
    val lastUpdate: LocalDateTime,
    val regionHeader: RegionHeader?,
    val alias: Boolean,
    val aliases: List<String>
)
