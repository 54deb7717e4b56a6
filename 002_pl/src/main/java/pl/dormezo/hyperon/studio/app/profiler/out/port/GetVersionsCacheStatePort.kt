/*
 * Outbound handler returning versions cache state as a list of results.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateResult

interface GetVersionsCacheStatePort {

    fun handle(event: GetVersionsCacheStateEvent): List<GetVersionsCacheStateResult>

}
