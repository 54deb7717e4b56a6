/*
 * Renames a decision table. The old code comes straight from the event, and the new code comes
 * from the DTO that ParameterDtoMapper builds from the same event.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.decisiontables.mapper.ParameterDtoMapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RenameDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RenameDecisionTablePort

class RenameDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper
) : RenameDecisionTablePort {
    override fun handle(event: RenameDecisionTableEvent) {
        val parameterDto = ParameterDtoMapper.map(event)

        val oldCode = event.oldCode
        val newCode = parameterDto.code
        val profile = event.profileCode?.let { Profile(it) }
        // A null profileCode yields a null profile, which updateCode receives as is.
        parameterManagerWrapper.updateCode(oldCode, newCode, profile)
    }
}
