/*
 * Outbound handler for clearing decision table statistics; it returns nothing.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

interface ClearDecisionTablesStatsPort {

    fun handle(event: ClearDecisionTablesStatsEvent)

}
