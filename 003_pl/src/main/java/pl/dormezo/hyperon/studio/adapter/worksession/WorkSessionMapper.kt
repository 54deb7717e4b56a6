/*
 * Builds the domain WorkSession from the API work-session DTO in two ways that differ only in
 * where the element count comes from. The header, dates, status, user and remote flag are
 * converted the same way as in the listing mapper.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.common.converters.StatusConverter
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.worksession.WorkSession
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

object WorkSessionMapper {

    /**
     * The count comes from the wrapper's countWorkSessionElements for this session id, not from
     * the DTO's element list.
     */
    fun map(session: pl.dormezo.mpp.mp.api.dto.worksession.WorkSession, adapter: WorkSessionServiceWrapper): WorkSession = WorkSession(
        header = WorkSessionHeader(session.id, session.description ?: ""),
        startDate = session.startDate.toLocalDateTime(),
        endDate = session.endDate?.toLocalDateTime(),
        status = StatusConverter.from(session.status),
        userName = session.userName,
        elements = adapter.countWorkSessionElements(WorkSessionId(session.id)),
        remote = session.isRemote
    )

    /**
     * The count is the size of the element list carried in the DTO, widened from Int to Long, so
     * an empty list gives 0.
     */
    fun map(session: pl.dormezo.mpp.mp.api.dto.worksession.WorkSession): WorkSession = WorkSession(
        header = WorkSessionHeader(session.id, session.description ?: ""),
        startDate = session.startDate.toLocalDateTime(),
        endDate = session.endDate?.toLocalDateTime(),
        status = StatusConverter.from(session.status),
        userName = session.userName,
        elements = session.elements.size.toLong(),
        remote = session.isRemote
    )

}
