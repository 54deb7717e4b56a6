/*
 * Loads one historical decision table entry by id and maps it to a domain decision table. handle
 * fetches the history entry and fails with HistoricalDecisionTableNotFoundException when none
 * exists. It then gathers the aliases of the entry's master table and computes a head flag, and
 * hands all three to DecisionTableMapper.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.exception.HistoricalDecisionTableNotFoundException
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.mpp.mp.api.dto.ParameterDto

class GetHistoricalDecisionTableAdapter(
    private val mpServiceWrapper: MpServiceWrapper,
    private val parameterManager: ParameterManagerWrapper,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
) : GetHistoricalDecisionTablePort {

    override fun handle(event: GetHistoricalDecisionTableEvent): DecisionTable {
        val parameterDto = findParameterHistoryElementOrThrow(event.id)
        val aliasesOfMaster = getAliasesOfMaster(parameterDto)
        val isHead = isHeadChangedByOtherSession(parameterDto) //czy head z dowolnej sesji zmieniony

        return DecisionTableMapper.map(parameterDto, aliasesOfMaster, isHead)
    }

    private fun findParameterHistoryElementOrThrow(id: Int): ParameterDto =
        mpServiceWrapper.findParameterHistoryElement(id) ?: throw HistoricalDecisionTableNotFoundException(id)

    private fun getAliasesOfMaster(dto: ParameterDto) = parameterManager.getAliases(getMasterCode(dto))

    /**
     * A master uses its own code and any other table uses masterName, so aliases are read by the
     * master's code.
     */
    private fun getMasterCode(dto: ParameterDto): String {
        return if (dto.isMaster) dto.code else dto.masterName
    }

    private fun isHeadChangedByOtherSession(dto: ParameterDto): Boolean {
        val session = workSessionServiceWrapper.getActiveWorkSession(false)
        val headParameter =
            perspectiveProviderWrapper.getHeadParameterForVersion(
                dto.code,
                dto.regionCode,
                dto.regionVersionNumber,
                dto.profileCode
            )

        // A null head parameter yields null, which never equals dto.id, so a missing head gives
        // false.
        val isHead = headParameter?.id == dto.id
        val isInActiveSession = (session == null || session.id != dto.sessionId)

        // Example: the entry is head for its region version and was written in session 5 while
        // session 7 is active, so the result is true. With session 5 active, or with the entry not
        // head, it is false.
        return isHead && isInActiveSession
    }
}
