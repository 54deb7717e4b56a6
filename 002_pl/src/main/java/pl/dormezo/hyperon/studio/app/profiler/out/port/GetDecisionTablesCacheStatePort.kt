/*
 * Outbound handler returning a list of decision table cache results, one list per call.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateResult

interface GetDecisionTablesCacheStatePort {

    fun handle(event: GetDecisionTablesCacheStateEvent): List<GetDecisionTablesCacheStateResult>

}
