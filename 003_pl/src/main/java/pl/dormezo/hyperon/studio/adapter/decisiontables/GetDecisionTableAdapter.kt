/*
 * Loads one decision table by code and profile and maps it to the domain model. The alias list is
 * always looked up by the master's code, whether the table itself is a master or an alias. Master
 * levels are attached only to tables that name a master.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.mpp.mp.api.dto.ParameterDto

class GetDecisionTableAdapter(private val parameterManagerWrapper: ParameterManagerWrapper) : GetDecisionTablePort {

    override fun handle(event: GetDecisionTableEvent): DecisionTable {
        val parameterDto = parameterManagerWrapper[event.code, event.profileCode]
        return doGetDecisionTable(parameterDto)
    }

    private fun doGetDecisionTable(parameterDto: ParameterDto): DecisionTable {
        val aliases = getAliasesOfMaster(parameterDto)
        return DecisionTableMapper.map(parameterDto, aliases, null).apply {
            // Master levels are filled in after mapping and only when masterName is set; otherwise
            // they keep whatever value the mapper gave them.
            if (parameterDto.masterName != null) {
                masterLevels = parameterManagerWrapper.getMasterLevels(parameterDto.masterName)
            }
        }
    }

    private fun getAliasesOfMaster(parameterDto: ParameterDto): List<ParameterDto> {
        val masterCode = getMasterCode(parameterDto)
        return parameterManagerWrapper.getAliases(masterCode)
    }

    /**
     * A master uses its own code and an alias uses its masterName, so both resolve to the same
     * alias list.
     */
    private fun getMasterCode(parameterDto: ParameterDto): String =
        if (parameterDto.isMaster) parameterDto.code else parameterDto.masterName

}
