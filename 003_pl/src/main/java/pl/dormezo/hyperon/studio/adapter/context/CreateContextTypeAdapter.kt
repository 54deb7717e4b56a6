/*
 * Creates a context type for a profile inside one Spring transaction. It rejects a type name that
 * already exists in the profile and any repeated attribute names. It then finds the profile's
 * types definition, or creates and saves a new one, and rejects a second root type. Finally it
 * converts and saves the type and refreshes the definition's timestamp. The validations that need
 * no definition run first; a new definition is saved before the root check and conversion, so it
 * is written within the same transaction even if they then throw.
 */
package pl.dormezo.hyperon.studio.adapter.context

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypeDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypesDefinitionDaoWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.mpp.mp.context.definition.SandboxType
import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition

open class CreateContextTypeAdapter(
    private val sandboxTypeDaoWrapper: SandboxTypeDaoWrapper,
    private val sandboxTypesDefinitionDaoWrapper: SandboxTypesDefinitionDaoWrapper,
) : CreateContextTypePort {

    @Transactional
    override fun handle(event: CreateContextTypeEvent) {
        validateTypeExists(event)
        validateAttributeNamesAreUnique(event)
        // The type is saved first and the definition timestamp is updated only afterwards, so a
        // failed save leaves the timestamp unchanged.
        buildCoreType(event)
            .also { sandboxTypeDaoWrapper.saveType(it) }
            .also { updateContextDefinitionModificationDateTimestamp(event.profileCode) }
    }

    private fun validateTypeExists(event: CreateContextTypeEvent) {
        // A non-null result means the name is taken and the call throws; null lets creation
        // continue.
        sandboxTypeDaoWrapper.findByProfileCodeAndName(event.profileCode, event.contextType.name)
            ?.also {
                throw NoDedicatedStudioException(
                    "Context type ${event.contextType.name} already exists",
                    MessageCode.CONTEXT_TYPE_ALREADY_EXISTS,
                    arrayOf(event.contextType.name)
                )
            }
    }

    private fun validateAttributeNamesAreUnique(event: CreateContextTypeEvent) {
        // For example, attributes named a, b, a give {a=2}, so the exception reports [a]; if every
        // name is distinct, the map is empty and nothing is thrown.
        findRepeatedNames(event.contextType.attributes)
            .takeIf { it.isNotEmpty() }
            ?.also {
                throw NoDedicatedStudioException(
                    "Attribute names: ${it.keys} are not unique",
                    MessageCode.CONTEXT_TYPE_ATTRIBUTES_NOT_UNIQUE,
                    arrayOf(it.keys)
                )
            }
    }

    /**
     * Names are compared exactly and case-sensitively, so "Id" and "id" count as different.
     */
    private fun findRepeatedNames(attributes: List<ContextTypeAttribute>): Map<String, Int> {
        return attributes
            .groupingBy { it.name }
            .eachCount()
            .filter { it.value > 1 }
    }

    private fun buildCoreType(
        event: CreateContextTypeEvent,
    ): SandboxType {
        val definition = createOrGetDefinition(event.profileCode)

        // The root check applies only when the new type is itself marked root; non-root types skip
        // it.
        if (event.contextType.root) {
            validateAnotherRootNotExists(event, definition)
        }
        return ContextTypeConverter.convertFromDomainType(event.contextType, definition)
    }

    private fun validateAnotherRootNotExists(
        event: CreateContextTypeEvent,
        definition: SandboxTypesDefinition,
    ) {
        // A freshly created definition has no types yet, so no root can exist in it.
        definition.definedTypes
            .firstOrNull { it.isContextModel }
            ?.also {
                throw NoDedicatedStudioException(
                    "Context type ${event.contextType.name} cannot be root. Root is already defined as ${it.name}",
                    MessageCode.CONTEXT_ROOT_ALREADY_DEFINED,
                    arrayOf(event.contextType.name, it.name)
                )
            }
    }

    private fun createOrGetDefinition(profileCode: String): SandboxTypesDefinition {
        // An existing definition is reused, so the root check sees the types already stored for
        // the profile.
        return sandboxTypesDefinitionDaoWrapper.findByProfileCode(profileCode) ?: createDefinition(profileCode)
    }

    private fun createDefinition(profileCode: String): SandboxTypesDefinition {
        return SandboxTypesDefinition(profileCode)
            .also { sandboxTypesDefinitionDaoWrapper.save(it) }
    }

    private fun updateContextDefinitionModificationDateTimestamp(profileCode: String) {
        sandboxTypesDefinitionDaoWrapper.updateTimestamp(profileCode)
    }

}
