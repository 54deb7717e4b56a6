/*
 * Deletes a context type, found by name within a profile. It refuses to delete the root type or a
 * type that other types use, then deletes it by id. Finally it clears two inspector caches. The
 * steps run in a fixed order, so any failed check throws before anything is deleted or
 * invalidated.
 */
package pl.dormezo.hyperon.studio.adapter.context

import pl.dormezo.hyperon.studio.adapter.core.context.ContextInspectorWrapper
import pl.dormezo.hyperon.studio.adapter.core.context.ContextTypesDefinitionServiceWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypePort
import pl.dormezo.hyperon.studio.app.exception.ContextTypeCannotDeleteRootException
import pl.dormezo.hyperon.studio.app.exception.ContextTypeIsUsedException
import pl.dormezo.hyperon.studio.app.exception.ContextTypeNotFoundException
import pl.dormezo.mpp.mp.api.dto.sxtd.ContextTypeDto

class DeleteContextTypeAdapter(
    private val contextTypesDefinitionServiceWrapper: ContextTypesDefinitionServiceWrapper,
    private val contextInspectorWrapper: ContextInspectorWrapper,
) : DeleteContextTypePort {

    override fun handle(event: DeleteContextTypeEvent) {
        val dto = getContextTypeOrThrow(event)
        checkIfIsRoot(dto)
        // Usage is checked only after the root check, so a root type is always reported as root
        // rather than as used.
        checkIfIsUsed(dto)

        // Deletion uses the id from the lookup rather than the name, together with the profile
        // code.
        delete(dto.id, event.profileCode)

        // The is-collection and is-sub-path caches are cleared only after a successful delete; an
        // exception in any earlier step leaves them as they were.
        invalidateCollectionAndSubPathCache()
    }

    private fun getContextTypeOrThrow(event: DeleteContextTypeEvent) =
        contextTypesDefinitionServiceWrapper.getTypeByName(event.typeName, event.profileCode)
            ?: throw ContextTypeNotFoundException(event.typeName)

    private fun checkIfIsRoot(contextType: ContextTypeDto) {
        if (contextType.isContextModel) {
            throw ContextTypeCannotDeleteRootException(contextType.name)
        }
    }

    private fun checkIfIsUsed(contextType: ContextTypeDto) {
        val usedInTypes = contextTypesDefinitionServiceWrapper.showTypesThatUsesType(contextType.id)
        // A single referencing type is enough to block the delete; the referencing types are not
        // named in the exception.
        if (usedInTypes.isNotEmpty()) {
            throw ContextTypeIsUsedException(contextType.name)
        }
    }

    private fun delete(id: Int, profileCode: String) {
        contextTypesDefinitionServiceWrapper.deleteType(id, profileCode)
    }

    private fun invalidateCollectionAndSubPathCache() {
        contextInspectorWrapper.invalidateIsCollectionCache()
        contextInspectorWrapper.invalidateIsSubPathCache()
    }
}
