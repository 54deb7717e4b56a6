/*
 * Converts a SHA-1 repair result into the JSON body returned to clients, copying four counts:
 * correct and incorrect decision tables, and correct and incorrect entries.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Result

data class RepairDecisionTablesSha1Response(
    val correctDecisionTablesCount: Int,
    val correctEntriesCount: Int,
    val incorrectDecisionTablesCount: Int,
    val incorrectEntriesCount: Int,
) {
    companion object {
        /**
         * Fields are copied by name, so a count added to the result appears in the response only
         * when it is also added here.
         */
        fun from(result: RepairDecisionTablesSha1Result): RepairDecisionTablesSha1Response =
            RepairDecisionTablesSha1Response(
                correctDecisionTablesCount = result.correctDecisionTablesCount,
                correctEntriesCount = result.correctEntriesCount,
                incorrectDecisionTablesCount = result.incorrectDecisionTablesCount,
                incorrectEntriesCount = result.incorrectEntriesCount
            )
    }
}
