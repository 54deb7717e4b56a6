/*
 * Holds one matrix cell's value and level with flags from its validation checks.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validation

import pl.dormezo.hyperon.studio.domain.decisiontables.Level

public data class MatrixEntryValidationResult(
    val value: String,
    val level: Level,
    val containsType: Boolean,
    val containsCode: Boolean,
    val canDecode: Boolean,
)
