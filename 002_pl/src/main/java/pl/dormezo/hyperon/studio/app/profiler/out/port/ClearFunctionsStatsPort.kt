/*
 * Outbound handler for clearing function statistics; it returns nothing to callers.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

interface ClearFunctionsStatsPort {

    fun handle(event: ClearFunctionsStatsEvent)
}
