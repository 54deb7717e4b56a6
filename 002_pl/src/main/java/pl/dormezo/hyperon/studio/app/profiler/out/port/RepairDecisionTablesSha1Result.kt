/*
 * Holds, as plain integers, the correct and incorrect counts of decision tables and of their
 * entries from a SHA-1 repair.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

data class RepairDecisionTablesSha1Result(
    val correctDecisionTablesCount: Int,
    val correctEntriesCount: Int,
    val incorrectDecisionTablesCount: Int,
    val incorrectEntriesCount: Int,
)
