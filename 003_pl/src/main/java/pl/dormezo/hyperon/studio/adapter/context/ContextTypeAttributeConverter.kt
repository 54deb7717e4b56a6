/*
 * Converts one domain ContextTypeAttribute into a SandboxAttribute that belongs to a given
 * SandboxTypesDefinition. The attribute's type string is resolved in one of two ways. If
 * Type.isSimpleType accepts it, the name is stored with source SMART_PARAM. Otherwise it must name
 * a SandboxType already defined in the definition, which is linked with source SANDBOX_DEFINITION.
 * The object keeps no state, and ContextTypeConverter calls it once per attribute.
 */
package pl.dormezo.hyperon.studio.adapter.context

import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence
import pl.dormezo.hyperon.studio.app.exception.ContextTypeNotFoundException
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.hyperon.studio.domain.dictionary.Type
import pl.dormezo.mpp.mp.context.definition.SandboxAttribute
import pl.dormezo.mpp.mp.context.definition.SandboxAttributeDataType
import pl.dormezo.mpp.mp.context.definition.SandboxType
import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition
import pl.dormezo.mpp.mp.context.definition.TypeDefinitionSource

object ContextTypeAttributeConverter {

    fun createCoreAttribute(
        attribute: ContextTypeAttribute,
        definition: SandboxTypesDefinition
    ): SandboxAttribute = SandboxAttribute(
        attribute.name,
        createAttributeType(attribute, definition),
        attribute.description
    ).apply {
        isMultivalue = attribute.multiValue
        gmoColumnName = attribute.gmoColumnName
        // The enums are matched by constant name, so every GmoPersistenceTriggerType name must
        // exist in SandboxAttrGmoPersistence; otherwise valueOf throws IllegalArgumentException.
        gmoPersistence = SandboxAttrGmoPersistence.valueOf(attribute.gmoPersistenceTriggerType.name)
    }

    private fun createAttributeType(
        attribute: ContextTypeAttribute,
        contextType: SandboxTypesDefinition
    ): SandboxAttributeDataType = when {
        // The simple-type check runs first, so a name accepted by Type.isSimpleType is never
        // looked up among the definition's types, even if a type of that name exists there.
        Type.isSimpleType(attribute.type) -> createTordeTraAttributeType(attribute)
        else -> createCoreAttributeType(contextType, attribute)
    }

    private fun createTordeTraAttributeType(attribute: ContextTypeAttribute): SandboxAttributeDataType {
        return SandboxAttributeDataType().apply {
            tordeTraTypeName = attribute.type
            typeDefinedBy = TypeDefinitionSource.SMART_PARAM
        }
    }

    private fun createCoreAttributeType(
        contextType: SandboxTypesDefinition,
        attribute: ContextTypeAttribute
    ): SandboxAttributeDataType {
        return SandboxAttributeDataType().apply {
            typeDefinedBy = TypeDefinitionSource.SANDBOX_DEFINITION
            sandboxType = getTypeOrThrow(contextType, attribute.type)
        }
    }

    /**
     * Matching is by exact, case-sensitive name and the first match wins; a name not defined in
     * this definition raises ContextTypeNotFoundException, so referenced types must be saved
     * before attributes point to them.
     */
    private fun getTypeOrThrow(
        definition: SandboxTypesDefinition,
        type: String
    ): SandboxType = definition.definedTypes.firstOrNull { it.name == type }
        ?: throw ContextTypeNotFoundException(type)

}
