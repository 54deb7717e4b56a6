/*
 * Renames and rewrites one context type of a profile within a single transaction. handle first
 * rejects a clashing new name and duplicate attribute names, then loads the stored type by its
 * current name, copies the edited fields and attributes onto it, saves it and stamps the profile's
 * type definition as modified. Every check runs before any field is changed, so a rejected request
 * leaves the stored type untouched.
 */
package pl.dormezo.hyperon.studio.adapter.context

import java.util.Date
import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypeDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypesDefinitionDaoWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.UpdateContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.UpdateContextTypePort
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.ContextTypeNotFoundException
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.domain.context.ContextType
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.mpp.mp.context.definition.SandboxType

open class UpdateContextTypeAdapter(
        private val sandboxTypeDaoWrapper: SandboxTypeDaoWrapper,
        private val sandboxTypesDefinitionDaoWrapper: SandboxTypesDefinitionDaoWrapper
) : UpdateContextTypePort {

    /**
     * The definition timestamp is updated only after the save; any exception thrown earlier skips
     * both writes.
     */
    @Transactional
    override fun handle(event: UpdateContextTypeEvent) {
        validateTypeWithNewNameExists(event)
        validateAttributeNamesAreUnique(event)
        val existedType = getExistedOrThrow(event)
        sandboxTypeDaoWrapper.saveType(updateCoreType(event, existedType))
        updateContextDefinitionModificationDateTimestamp(event.profileCode)
    }

    private fun getExistedOrThrow(event: UpdateContextTypeEvent): SandboxType {
        return sandboxTypeDaoWrapper.findByProfileCodeAndName(event.profileCode, event.contextType.name)
                ?: throw ContextTypeNotFoundException(event.contextType.name)
    }

    /**
     * The check is skipped when the name is unchanged or no new name is given; otherwise any
     * existing type with the new name in the same profile aborts the update.
     */
    private fun validateTypeWithNewNameExists(event: UpdateContextTypeEvent) {
        if (event.contextType.name == event.newTypeName) return
        val newName = event.newTypeName ?: return
        sandboxTypeDaoWrapper.findByProfileCodeAndName(event.profileCode, newName)?.let {
                throw NoDedicatedStudioException("Context type $newName already exists",
                        MessageCode.CONTEXT_TYPE_ALREADY_EXISTS, newName)
        }
    }

    /**
     * For attributes named a, b, a the counts are {a=2, b=1}, the filter keeps {a=2}, and the
     * exception reports [a].
     */
    private fun validateAttributeNamesAreUnique(event: UpdateContextTypeEvent) {
        findRepeatedNames(event.contextType.attributes)
                .takeIf { it.isNotEmpty() }
                ?.let { repeatedNames ->
                    throw NoDedicatedStudioException("Attribute names: ${repeatedNames.keys} are not unique",
                            MessageCode.CONTEXT_TYPE_ATTRIBUTES_NOT_UNIQUE, repeatedNames.keys)
                }
    }

    private fun findRepeatedNames(attributes: List<ContextTypeAttribute>): Map<String, Int> {
        return attributes.groupingBy { it.name }.eachCount()
                .filter { it.value > 1 }
    }

    /**
     * The root check runs before the name is reassigned, so existsAnotherRoot still excludes this
     * type by its stored name. A null newTypeName keeps the submitted name, and modifiedDate is
     * set to the current time.
     */
    private fun updateCoreType(event: UpdateContextTypeEvent, existedType: SandboxType): SandboxType {
        validateRootChanges(event.contextType, existedType)
        val updatedType = event.contextType
        existedType.name = event.newTypeName ?: updatedType.name
        existedType.description = updatedType.description
        existedType.gmoTableName = updatedType.gmoTableName
        existedType.modifiedDate = Date()
        updateAttributes(updatedType, existedType)
        return existedType
    }

    /**
     * Only a false-to-true change of the root flag is checked; a type already marked as context
     * model, or one being unmarked, passes.
     */
    private fun validateRootChanges(updatedType: ContextType, existedType: SandboxType) {
        if (rootIsChangedToTrue(updatedType, existedType)) {
            val anotherRoot = existsAnotherRoot(existedType)
            if (anotherRoot != null) throw NoDedicatedStudioException(
                    "Context type ${updatedType.name} cannot be root. Root is already defined ${anotherRoot.name}",
                    MessageCode.CONTEXT_ROOT_ALREADY_DEFINED, updatedType.name, anotherRoot.name
            )
        }
    }

    /**
     * Searches every type in the owning definition for one flagged as context model whose name
     * differs from this type's.
     */
    private fun existsAnotherRoot(existedType: SandboxType): SandboxType? {
        return existedType
                .definition
                .getDefinedTypes()
                .find { it.isContextModel && it.name != existedType.name }
    }

    private fun rootIsChangedToTrue(updatedType: ContextType, existedType: SandboxType) =
            updatedType.root && !existedType.isContextModel

    /**
     * Replaces rather than merges: existing attributes are cleared, then each submitted attribute
     * is converted against the type's definition and added, so omitted attributes are dropped and
     * order follows the request.
     */
    private fun updateAttributes(contextType: ContextType, existedType: SandboxType) {
        existedType.definedAttributes.clear()
        val definition = existedType.definition
        contextType
                .attributes
                .forEach {
                    existedType.addAttribute(ContextTypeAttributeConverter.createCoreAttribute(it, definition))
                }
    }

    private fun updateContextDefinitionModificationDateTimestamp(profileCode: String) {
        sandboxTypesDefinitionDaoWrapper.updateTimestamp(profileCode)
    }
}
