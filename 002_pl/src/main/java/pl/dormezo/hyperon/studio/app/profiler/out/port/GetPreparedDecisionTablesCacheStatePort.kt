/*
 * Outbound handler returning prepared decision table cache state as a list, the same result type
 * the inbound port returns.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateResult

interface GetPreparedDecisionTablesCacheStatePort {

    fun handle(event: GetPreparedDecisionTablesCacheStateEvent): List<GetPreparedDecisionTablesCacheStateResult>

}
