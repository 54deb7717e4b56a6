/*
 * Creates or updates a function from an event. It rejects an unsupported type first, then maps the
 * event to a DTO and attaches the event's tags. Only then does it pass the DTO and profile code to
 * FunctionManagerWrapper.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.exception.UnsupportedFunctionTypeStudioException
import pl.dormezo.hyperon.studio.app.function.out.port.CreateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.CreateFunctionPort

class CreateFunctionAdapter(
    private val functionManagerWrapper: FunctionManagerWrapper,
    private val tagService: TagService
) : CreateFunctionPort {

    override fun handle(event: CreateFunctionEvent) {
        validate(event)

        val dto = FunctionDtoMapper.mapToDtos(event)

        tagService.setTags(dto, event.tags)

        functionManagerWrapper.createOrUpdateFunction(dto, event.profileCode)
    }

    private fun validate(event: CreateFunctionEvent) {
        // Only an explicit false rejects a type; a type absent from the map reads as null and
        // passes.
        if (event.supportedFunctionTypes[event.type] == false) {
            throw UnsupportedFunctionTypeStudioException(event.type.name)
        }
    }

}
