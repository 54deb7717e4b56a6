/*
 * Updates an existing function. Validation checks that the code is already known and that the type
 * is allowed. The event is then mapped to a DTO and tags are attached to it. Only after that is
 * the DTO passed with the profile code to the shared createOrUpdateFunction call, so the existence
 * check limits this path to functions that already exist.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.exception.FunctionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.exception.UnsupportedFunctionTypeStudioException
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionPort

internal class UpdateFunctionAdapter(
    private val functionManagerWrapper: FunctionManagerWrapper,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val tagService: TagService,
) : UpdateFunctionPort {

    override fun handle(event: UpdateFunctionEvent) {
        validate(event)

        val dto = FunctionDtoMapper.mapToDtos(event)
        // Tags are set before the manager call so the DTO it receives already carries them.
        tagService.setTags(dto, event.tags)
        functionManagerWrapper.createOrUpdateFunction(dto, event.profileCode)
    }

    private fun validate(event: UpdateFunctionEvent) {
        if (!perspectiveProviderWrapper.isFunctionExists(event.code)) {
            throw FunctionNotFoundStudioException(event.code)
        }
        // The comparison with false lets through a type that is absent from the map (a null
        // lookup); only a type explicitly mapped to false is rejected.
        if (event.supportedFunctionTypes[event.type] == false) {
            throw UnsupportedFunctionTypeStudioException(event.type.name)
        }
    }

}
