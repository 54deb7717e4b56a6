/*
 * Carries four counts: decision tables and entries judged correct, and those judged incorrect.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

data class VerifyDecisionTablesSha1Result(
    val correctDecisionTablesCount: Int,
    val correctEntriesCount: Int,
    val incorrectDecisionTablesCount: Int,
    val incorrectEntriesCount: Int,
)
