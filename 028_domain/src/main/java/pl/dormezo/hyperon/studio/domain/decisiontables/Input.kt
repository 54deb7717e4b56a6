/*
 * Wraps the input levels, which DecisionTable.levels() places ahead of the output levels.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class Input(
    val levels: List<InputLevel>
)
