/*
 * Reads the work-session history of one element by code through the core WorkSessionElementDao.
 * Both public methods go through getHistory and differ only in the core element type they pass.
 */
package pl.dormezo.hyperon.studio.adapter.core.worksession

import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto
import pl.dormezo.mpp.mp.dao.WorkSessionElementDao

class WorkSessionElementDaoWrapper(private val workSessionElementDao: WorkSessionElementDao) {

    /**
     * Decision tables are stored in the core as PARAMETER elements, so that type is used for the
     * lookup.
     */
    fun getDecisionTableHistory(code: String): List<WorkSessionElementHistoryDto> {
        return getHistory(code, MpElementType.PARAMETER)
    }

    fun getFunctionHistory(code: String): List<WorkSessionElementHistoryDto> {
        return getHistory(code, MpElementType.FUNCTION)
    }

    /**
     * WorkSessionStatus.REJECTED and PAGE_REQUEST_MAX are fixed arguments; the DAO decides how
     * they shape the list.
     */
    private fun getHistory(code: String, type: MpElementType) =
            workSessionElementDao.findHistoryOfElement(
                    code,
                    type,
                    WorkSessionStatus.REJECTED,
                    PAGE_REQUEST_MAX
            )

}
