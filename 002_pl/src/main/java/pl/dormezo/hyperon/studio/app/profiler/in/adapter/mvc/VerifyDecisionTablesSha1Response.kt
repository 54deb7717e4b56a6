/*
 * Converts a SHA-1 verification result into the JSON response, copying four counts: correct and
 * incorrect decision tables and entries.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Result

data class VerifyDecisionTablesSha1Response(
    val correctDecisionTablesCount: Int,
    val correctEntriesCount: Int,
    val incorrectDecisionTablesCount: Int,
    val incorrectEntriesCount: Int
) {
    companion object {
        /**
         * Named arguments keep each count paired with its same-named field, whatever the order of
         * the constructor's parameters.
         */
        fun from(result: VerifyDecisionTablesSha1Result): VerifyDecisionTablesSha1Response =
            VerifyDecisionTablesSha1Response(
                correctDecisionTablesCount = result.correctDecisionTablesCount,
                correctEntriesCount = result.correctEntriesCount,
                incorrectDecisionTablesCount = result.incorrectDecisionTablesCount,
                incorrectEntriesCount = result.incorrectEntriesCount
            )
    }
}
