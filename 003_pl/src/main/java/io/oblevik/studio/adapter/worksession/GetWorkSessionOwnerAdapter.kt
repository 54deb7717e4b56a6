/*
 * Returns a work session's owner name. A null answer from WorkSessionServiceWrapper becomes
 * WorkSessionNotFoundException, which carries the id's raw value.
 */
package io.oblevik.studio.adapter.worksession

import io.oblevik.studio.app.worksession.out.port.GetWorkSessionOwnerEvent
import io.oblevik.studio.app.worksession.out.port.GetWorkSessionOwnerPort
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.WorkSessionNotFoundException

class GetWorkSessionOwnerAdapter(
    private val workSessionServiceWrapper: WorkSessionServiceWrapper,
) : GetWorkSessionOwnerPort {
    override fun handle(event: GetWorkSessionOwnerEvent): String {
        return workSessionServiceWrapper.getOwner(event.id) ?: throw WorkSessionNotFoundException(event.id.value)
    }
}
