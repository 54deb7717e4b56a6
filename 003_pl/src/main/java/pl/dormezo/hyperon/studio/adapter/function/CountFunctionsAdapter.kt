/*
 * Counts functions by turning the event's filters into a filter object through
 * FunctionFilterMapper and its optional profile code into a Profile, then passing both to
 * MpServiceWrapper.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.function.out.port.CountFunctionsEvent
import pl.dormezo.hyperon.studio.app.function.out.port.CountFunctionsPort

class CountFunctionsAdapter(
    private val mpServiceWrapper: MpServiceWrapper
) : CountFunctionsPort {

    override fun handle(event: CountFunctionsEvent): Int {
        val filter = FunctionFilterMapper.map(event.filters)
        // A null profile code gives a null profile rather than an empty Profile.
        val profile = event.profileCode?.let { Profile(it) }

        return mpServiceWrapper.countFunctions(filter, profile)
    }

}
