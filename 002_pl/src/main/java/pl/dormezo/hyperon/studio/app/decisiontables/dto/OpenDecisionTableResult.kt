package pl.dormezo.hyperon.studio.app.decisiontables.dto

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.decisiontables.Input
import pl.dormezo.hyperon.studio.domain.decisiontables.Output

/**
 * The decision table as it stands once opened in the current work session.
 */
data class OpenDecisionTableResult(
    val code: String,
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
    val tags: Set<String>?
)
