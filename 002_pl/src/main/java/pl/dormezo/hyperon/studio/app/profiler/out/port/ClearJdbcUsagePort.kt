/*
 * Outbound handler for clearing JDBC usage records; it returns nothing to callers.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

interface ClearJdbcUsagePort {

    fun handle(event: ClearJdbcUsageEvent)

}
