/*
 * Carries a decision table's definition as it stood at a history event. Every field must be
 * passed, since none has a default.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.decisiontables.Input
import pl.dormezo.hyperon.studio.domain.decisiontables.Output
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

/**
 * Unlike GetDecisionTableResult, it has no masterLevels and no validation, and it adds a nullable
 * head flag. As a data class, its equality and copy cover all seventeen fields.
 */
data class GetHistoricalDecisionTableResult(
        val code: String?,
        val name: String?,
        val description: String?,
        val matchRequired: Boolean,
        val distinct: Boolean,
        val inMemory: Boolean,
        val externalSource: Boolean,
        val lastUpdate: LocalDateTime?,
        val input: Input,
        val output: Output,
        val alias: Boolean,
        val masterName: String?,
        val aliasNames: List<String>,
        val userDefinedType: Boolean,
        val region: RegionHeader?,
        val tags: Set<String>?,
        val head: Boolean?
                                           )
