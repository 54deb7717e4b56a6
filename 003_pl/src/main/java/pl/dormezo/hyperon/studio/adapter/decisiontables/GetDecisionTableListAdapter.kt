/*
 * Lists decision tables as listing rows. handle turns the event's optional profile code and
 * filters into a paged parameter query. It then maps each returned parameter to a row, copying its
 * fields, converting its last update time and adding its alias codes.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.decisiontables.mapper.DecisionTableFilterMapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListPort
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableListingRow
import pl.dormezo.hyperon.studio.domain.region.RegionHeader
import pl.dormezo.mpp.mp.api.dto.ParameterDto

internal class GetDecisionTableListAdapter(
    private val mpServiceWrapper: MpServiceWrapper,
    private val parameterManagerAdapter: ParameterManagerWrapper,
) : GetDecisionTableListPort {

    override fun handle(event: GetDecisionTableListEvent): List<DecisionTableListingRow> {
        val profile = event.profileCode?.let { Profile(it) }
        return mpServiceWrapper.findParameters(profile, DecisionTableFilterMapper.map(event.filters), event.pageable)
            .map { toDecisionTableListingRow(it) }
    }

    /**
     * Slave tables get an empty alias list without any lookup. Every other row costs one alias
     * query by code, so a page with n non-slave rows makes n extra calls.
     */
    private fun getAliases(dto: ParameterDto): List<String> = if (dto.isSlave) emptyList() else
        parameterManagerAdapter.getAliases(dto.code).map { x -> x.code }

    private fun toDecisionTableListingRow(dto: ParameterDto): DecisionTableListingRow {
        val id = dto.id
        val code = dto.code
        val label = dto.label
        val description = dto.description
        val categories = dto.categories.map { it.name }
        val inputLevels = dto.inputLevels.map { it.label }
        val lastUpdate = dto.lastUpdate.toLocalDateTime()
        val regionCode = dto.regionCode
        // The header exists only when a region code is present, and the version number is passed
        // as is. For example, code R1 with version 3 gives RegionHeader(R1, 3), while a null code
        // gives a null header.
        val header = if (regionCode != null) RegionHeader(regionCode, dto.regionVersionNumber) else null
        val slave = dto.isSlave
        return DecisionTableListingRow(
            id,
            code,
            label,
            description,
            categories,
            inputLevels,
            lastUpdate,
            header,
            slave,
            getAliases(dto)
        )
    }
}
