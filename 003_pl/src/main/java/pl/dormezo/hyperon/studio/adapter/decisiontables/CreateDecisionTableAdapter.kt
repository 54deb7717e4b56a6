/*
 * Creates a decision table by mapping it to a ParameterDto, attaching its tags and, for an alias,
 * copying the master's region and region version before saving it through the parameter manager
 * wrapper. The master is read through the same wrapper before the create call, so an alias's
 * region comes from whatever the master holds at that moment. A duplicate-code failure from the
 * parameter layer is rethrown as the studio's already-exists exception.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.decisiontables.mapper.ParameterDtoMapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CreateDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CreateDecisionTablePort
import pl.dormezo.hyperon.studio.app.exception.DecisionTableAlreadyExistsStudioException
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto
import pl.dormezo.mpp.mp.service.parameter.validator.ParameterCodeNotUniqueException

internal class CreateDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val tagService: TagService
) : CreateDecisionTablePort {
    override fun handle(event: CreateDecisionTableEvent) {
        val parameterDto = ParameterDtoMapper.map(event.decisionTable)
        tagService.setTags(parameterDto, event.decisionTable.tags)
        // The region has to be set before create, because the DTO is saved as it stands at that
        // call.
        if (isAlias(event.decisionTable)) {
            attachRegion(parameterDto, event)
        }
        try {
            parameterManagerWrapper.create(parameterDto, event.profileCode?.let { Profile(it) })
        } catch (e: ParameterCodeNotUniqueException) {
            // The table's code and the original exception are kept, so callers can report which
            // code clashed.
            throw DecisionTableAlreadyExistsStudioException(event.decisionTable.code, e)
        }
    }

    private fun attachRegion(parameterDto: ParameterDto, event: CreateDecisionTableEvent) {
        // requireNotNull only restates what isAlias has already checked, since this runs only when
        // masterName is non-null.
        val masterRegion = getMasterRegion(requireNotNull(event.decisionTable.masterName), event.profileCode)

        // Region and version are copied only as a pair; if the master lacks either one, the DTO
        // keeps what the mapper gave it.
        masterRegion.first?.let { region ->
            masterRegion.second?.let { version ->
                parameterDto.region = region
                parameterDto.regionVersion = version
            }
        }
    }


    /**
     * An alias flag without a master name is treated as a plain table, so no master lookup
     * happens.
     */
    private fun isAlias(decisionTable: DecisionTable): Boolean =
        decisionTable.alias && decisionTable.masterName != null


    private fun getMasterRegion(
        masterCode: String,
        profileCode: String?
    ): Pair<RegionDto?, RegionVersionDto?> {
        // Unlike create, this call takes the raw profile code string rather than a Profile.
        val master = parameterManagerWrapper.get(masterCode, profileCode)
        return Pair(master.region, master.regionVersion)
    }
}
