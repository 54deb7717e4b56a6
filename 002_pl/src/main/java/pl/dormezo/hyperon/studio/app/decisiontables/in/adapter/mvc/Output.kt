/*
 * Holds a decision table's output levels and sorts; @Valid cascades validation into both lists.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.Valid

data class Output(
    @field:Valid
    val levels: List<OutputLevel> = emptyList(),
    @field:Valid
    val sorts: List<Sort> = emptyList()
)
