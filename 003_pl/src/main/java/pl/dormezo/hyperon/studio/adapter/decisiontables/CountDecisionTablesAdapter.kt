/*
 * Counts decision tables by turning the event's filters into the service's filter form and passing
 * an optional profile to the service wrapper, whose count is returned unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.decisiontables.mapper.DecisionTableFilterMapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CountDecisionTablesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CountDecisionTablesPort

internal class CountDecisionTablesAdapter(private val mpServiceWrapper: MpServiceWrapper) :
    CountDecisionTablesPort {
    override fun handle(event: CountDecisionTablesEvent): Int {
        // A null profile code is passed on as a null Profile rather than being replaced by a
        // default here.
        return mpServiceWrapper.countParameters(
            DecisionTableFilterMapper.map(event.filters),
            event.profileCode?.let { Profile(it) }
        )
    }
}
