/*
 * Converts the studio's matrix cell-value search mode to the library's ParameterMatrixSearchMode
 * by matching enum constant names, so both enums must keep identical names or map throws
 * IllegalArgumentException.
 */
package pl.dormezo.hyperon.studio.adapter.search

import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixCellValueSearchMode
import pl.dormezo.mpp.mp.search.global.util.ParameterMatrixSearchMode

internal object ParameterMatrixSearchModeMapping {
    private val MAP = ParameterMatrixSearchMode.values().associateBy { it.name }

    fun map(mode: DecisionTableMatrixCellValueSearchMode): ParameterMatrixSearchMode {
        return MAP[mode.name] ?: throw IllegalArgumentException("Unknown mode! mode: $mode")
    }
}
