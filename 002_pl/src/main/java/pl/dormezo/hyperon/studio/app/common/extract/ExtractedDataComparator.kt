/*
 * Classifies every element code found in the uploaded extract, the stored state, or both. compare
 * takes the union of both maps' keys and builds one resolver per code, so no code is ever absent
 * from both sides.
 */
package pl.dormezo.hyperon.studio.app.common.extract

import pl.dormezo.hyperon.studio.domain.extract.ComparisonStatus
import pl.dormezo.hyperon.studio.domain.extract.ExtractedData

object ExtractedDataComparator {

    fun compare(file: Map<String, ExtractedData>, state: Map<String, ExtractedData>): List<ExtractComparisonStatusResult> {
        val allCodes: Set<String> = file.keys.plus(state.keys)
        return allCodes.map { StatusResolver(file[it], state[it]).resolve(it) }
    }

    private class StatusResolver(

        private val file: ExtractedData?,
        private val state: ExtractedData?

    ) {

        /**
         * Presence is checked before content, and with both present a sha mismatch wins over
         * region; e.g. file {A,B} vs state {B,C} yields A ONLY_IN_EXTRACT, C NOT_IN_EXTRACT and B
         * by its sha and region.
         */
        fun resolve(code: String): ExtractComparisonStatusResult = when {
            !inDatabase() && inFile() -> ExtractComparisonStatusResult(code, ComparisonStatus.ONLY_IN_EXTRACT)
            inDatabase() && !inFile() -> ExtractComparisonStatusResult(code, ComparisonStatus.NOT_IN_EXTRACT)
            areDifferent() -> ExtractComparisonStatusResult(code, ComparisonStatus.DIFF)
            equalsButDifferentRegion() -> ExtractComparisonStatusResult(code, ComparisonStatus.EQUAL_DIFF_REGION)
            else -> ExtractComparisonStatusResult(code, ComparisonStatus.EQUAL)
        }

        private fun inFile() = file != null

        private fun inDatabase() = state != null

        private fun equalsButDifferentRegion(): Boolean = state?.run { isShaEqual(file) && !isRegionEqual(file) } ?: false

        private fun areDifferent(): Boolean = state?.run { !isShaEqual(file) } ?: false

    }

}
