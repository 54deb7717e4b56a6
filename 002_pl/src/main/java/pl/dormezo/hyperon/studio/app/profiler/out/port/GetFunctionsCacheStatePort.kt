/*
 * Outbound handler returning function cache state as a list of results.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateResult

interface GetFunctionsCacheStatePort {

    fun handle(event: GetFunctionsCacheStateEvent): List<GetFunctionsCacheStateResult>

}
