/*
 * Loads one work session by id and maps it to the domain model, passing the wrapper itself along
 * to WorkSessionMapper; a null from the wrapper raises WorkSessionNotFoundException carrying the
 * raw id value.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.WorkSessionNotFoundException
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionPort
import pl.dormezo.hyperon.studio.domain.worksession.WorkSession

class GetWorkSessionAdapter(
    private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : GetWorkSessionPort {

    override fun handle(event: GetWorkSessionEvent): WorkSession =
        workSessionServiceWrapper.getWorkSession(event.id)
            ?.let { WorkSessionMapper.map(it, workSessionServiceWrapper) }
            ?: throw WorkSessionNotFoundException(event.id.value)
}
