/*
 * Holds a decision table's input levels; @Valid cascades validation into each level.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.Valid

data class Input(
    @field:Valid
    val levels: List<InputLevel> = emptyList()
)
