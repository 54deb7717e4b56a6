/*
 * Restores a decision table from a work-session history entry. It builds a temporary parameter
 * from the historical version and activates it under the table's code. The current session version
 * supplies the categories and, when set, the region version. These are written onto the historical
 * DTO before the temporary copy is made. Matrix data is copied only for master parameters. The
 * activated parameter then gets its digest and is put into the parameter cache.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamCacheManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamSha1ServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.matrix.MpCrudService2Wrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionElementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.matrix.CopyMatrixWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RestoreHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RestoreHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DecisionTableNotFoundStudioException
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto
import pl.dormezo.mpp.mp.service.helper.ParamSha1

class RestoreHistoricalDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val workSessionElementDaoWrapper: WorkSessionElementDaoWrapper,
    private val mpServiceWrapper: MpServiceWrapper,
    private val mpCrudService2Wrapper: MpCrudService2Wrapper,
    private val copyMatrixWrapper: CopyMatrixWrapper,
    private val paramCacheManagerWrapper: ParamCacheManagerWrapper,
    private val paramSha1ServiceWrapper: ParamSha1ServiceWrapper
) : RestoreHistoricalDecisionTablePort {

    override fun handle(event: RestoreHistoricalDecisionTableEvent) {
        // This is read before the historical DTO is changed, and only its categories and
        // regionVersion are used.
        val sessionParamDto = parameterManagerWrapper.get(event.code, event.profileCode)
        val historyParamDto = getHistoricalParameter(event)
        copyTags(historyParamDto, sessionParamDto)
        copyRegionVersion(historyParamDto, sessionParamDto)
        // Must come after copyTags and copyRegionVersion, because the temp parameter is created
        // from the already modified historical DTO.
        val tempParameterDto = mpCrudService2Wrapper.createTempParameter(historyParamDto, event.profileCode)
        copyMatrix(historyParamDto, tempParameterDto)
        // Activation is given the temp parameter's id together with the historical code.
        val activateParameter = activateParameter(tempParameterDto, historyParamDto)
        paramCacheManagerWrapper.putAndInvalidateIndex(activateParameter)
    }

    /**
     * apply returns the activated DTO itself; the ParamSha1 from setDigest is dropped once its
     * sha1 is stored as the digest.
     */
    private fun activateParameter(tempParameterDto: ParameterDto, historyParamDto: ParameterDto) = mpCrudService2Wrapper.activateParameter(tempParameterDto.id, historyParamDto.code)
        .apply { this.setDigest() }

    private fun ParameterDto.setDigest(): ParamSha1 {
        val paramSha1 = paramSha1ServiceWrapper.getParamSha1(this.id)
        this.digest = paramSha1.sha1
        return paramSha1
    }

    private fun copyMatrix(historyParamDto: ParameterDto, tempParameterDto: ParameterDto) {
        if (historyParamDto.isMaster) {
            copyMatrixWrapper.copy(historyParamDto.id, tempParameterDto.id)
        }
    }

    private fun copyRegionVersion(historyParamDto: ParameterDto, sessionParamDto: ParameterDto) {
        // Dictionary parameters keep their historical region version, and a null session region
        // version never overwrites the historical one.
        if (!historyParamDto.isDictionary && sessionParamDto.regionVersion != null) {
            historyParamDto.regionVersion = sessionParamDto.regionVersion
        }
    }

    private fun copyTags(historyParamDto: ParameterDto, sessionParamDto: ParameterDto) {
        historyParamDto.categories = sessionParamDto.categories
    }

    private fun getHistoricalParameter(event: RestoreHistoricalDecisionTableEvent) = workSessionElementDaoWrapper.getDecisionTableHistory(event.code)
        .findOrThrow(event.sessionElementId, event.code)
        .let {
            // The double-bang throws a NullPointerException if no history element comes back for
            // the entry's elementId.
            mpServiceWrapper.findParameterHistoryElement(it.elementId)!!
        }

    /**
     * Picks the first entry with the requested id whose operation is not DELETE, so deletions
     * cannot be restored; no match throws DecisionTableNotFoundStudioException.
     */
    private fun List<WorkSessionElementHistoryDto>.findOrThrow(eventId: Int, code: String) = find { it.id == eventId && it.operation != MpOperation.DELETE }
        ?: throw DecisionTableNotFoundStudioException(eventId, code)
}
