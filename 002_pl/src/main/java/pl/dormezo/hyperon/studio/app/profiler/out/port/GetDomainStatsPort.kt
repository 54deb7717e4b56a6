/*
 * Outbound handler returning domain statistics as a list of results.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsResult

interface GetDomainStatsPort {

    fun handle(event: GetDomainStatsEvent): List<GetDomainStatsResult>

}
