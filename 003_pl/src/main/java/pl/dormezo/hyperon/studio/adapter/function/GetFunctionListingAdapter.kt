/*
 * Lists functions for an optional profile, applies mapped filters and the caller's paging, and
 * converts each result into the studio's function model.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingPort
import pl.dormezo.hyperon.studio.domain.function.StudioFunction

class GetFunctionListingAdapter(
    private val mpServiceWrapper: MpServiceWrapper
) : GetFunctionListingPort {

    override fun handle(event: GetFunctionListingEvent): List<StudioFunction> {
        val profile = event.profileCode?.let { Profile(it) }
        // FunctionFilterMapper translates the event filters before the query, and map keeps the
        // service's result order.
        return mpServiceWrapper.findFunctions(profile, FunctionFilterMapper.map(event.filters), event.pageable)
            .map { FunctionFactory.create(it) }
    }
}
