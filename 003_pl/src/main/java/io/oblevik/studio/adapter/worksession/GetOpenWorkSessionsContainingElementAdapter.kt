/*
 * Lists the owners of open work sessions that contain an element. The event's name, its type
 * converted by ElementTypeConverter, and its region version id go to WorkSessionServiceWrapper.
 * Each returned session becomes a WorkSessionOwner holding a user name and a session id.
 */
package io.oblevik.studio.adapter.worksession

import io.oblevik.studio.domain.worksession.WorkSessionOwner
import pl.dormezo.hyperon.studio.adapter.common.converters.ElementTypeConverter
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetOpenWorkSessionsContainingElementEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetOpenWorkSessionsContainingElementPort

class GetOpenWorkSessionsContainingElementAdapter(
        private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : GetOpenWorkSessionsContainingElementPort {
    /**
     * No filtering or deduplication is done, so a user with several matching sessions appears once
     * per session.
     */
    override fun handle(event: GetOpenWorkSessionsContainingElementEvent): List<WorkSessionOwner> =
            workSessionServiceWrapper.getAllOpenSessionContainingElement(
                    event.name,
                    ElementTypeConverter.to(event.type),
                    event.regionVersionId
            ).map { WorkSessionOwner(it.userName, it.id) }
}
