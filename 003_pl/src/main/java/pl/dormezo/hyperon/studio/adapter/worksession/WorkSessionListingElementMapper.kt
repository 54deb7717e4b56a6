/*
 * Converts an API work-session DTO into the domain listing element, turning its dates into local
 * date-times and its status through StatusConverter.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.common.converters.StatusConverter
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionListingElement
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession

object WorkSessionListingElementMapper {

    /**
     * A null description becomes an empty string, while a missing end date stays null.
     */
    fun map(session: WorkSession): WorkSessionListingElement = WorkSessionListingElement(
        header = WorkSessionHeader(session.id, session.description ?: ""),
        startDate = session.startDate.toLocalDateTime(),
        endDate = session.endDate?.toLocalDateTime(),
        status = StatusConverter.from(session.status),
        userName = session.userName,
        remote = session.isRemote
    )

}
