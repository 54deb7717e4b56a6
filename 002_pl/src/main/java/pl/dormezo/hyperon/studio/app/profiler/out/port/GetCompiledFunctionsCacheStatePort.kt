/*
 * Outbound handler returning one compiled-functions cache result, matching the inbound port's
 * single-object return.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateResult

interface GetCompiledFunctionsCacheStatePort {

    fun handle(event: GetCompiledFunctionsCacheStateEvent): GetCompiledFunctionsCacheStateResult

}
