/*
 * Maps context types both ways between the domain ContextType and the SandboxType.
 * convertFromDomainType builds a SandboxType attached to the given definition and adds each
 * attribute through ContextTypeAttributeConverter, passing that same definition so non-simple
 * attribute types resolve against it. convertToDomainType reads a stored type back, converting its
 * modified date to a LocalDate and each attribute's data type back into a plain type name.
 */
package pl.dormezo.hyperon.studio.adapter.context

import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.context.ContextType
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType
import pl.dormezo.mpp.mp.context.definition.SandboxAttribute
import pl.dormezo.mpp.mp.context.definition.SandboxAttributeDataType
import pl.dormezo.mpp.mp.context.definition.SandboxType
import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition
import pl.dormezo.mpp.mp.context.definition.TypeDefinitionSource

object ContextTypeConverter {

    fun convertFromDomainType(
        type: ContextType,
        definition: SandboxTypesDefinition
    ): SandboxType = SandboxType(type.name, type.description)
        .apply {
            this.definition = definition
            isContextModel = type.root
            gmoTableName = type.gmoTableName
            // Attributes are added in the domain list's order, and any attribute naming an unknown
            // non-simple type aborts the whole conversion.
            type.attributes.forEach {
                addAttribute(ContextTypeAttributeConverter.createCoreAttribute(it, definition))
            }
        }

    /**
     * The id and the modified date come only from the stored type, so this direction is for types
     * that have already been persisted.
     */
    fun convertToDomainType(coreContextType: SandboxType): ContextType = ContextType(
        coreContextType.id,
        coreContextType.name,
        coreContextType.description,
        coreContextType.gmoTableName,
        coreContextType.isContextModel,
        DateTimeUtils.toLocalDate(coreContextType.modifiedDate),
        coreContextType.definedAttributes.map { convertAttribute(it) }
    )

    private fun convertAttribute(coreAttribute: SandboxAttribute): ContextTypeAttribute = ContextTypeAttribute(
        coreAttribute.name,
        coreAttribute.description,
        type(coreAttribute.dataType),
        coreAttribute.isMultivalue,
        GmoPersistenceTriggerType.valueOf(coreAttribute.gmoPersistence.name),
        coreAttribute.gmoColumnName
    )

    /**
     * Reverses createAttributeType: SMART_PARAM data types give back their stored name, and every
     * other source gives the name of the linked sandboxType.
     */
    private fun type(dataType: SandboxAttributeDataType): String = when {
        isTordeTra(dataType) -> dataType.tordeTraTypeName
        else -> dataType.sandboxType.name
    }

    private fun isTordeTra(dataType: SandboxAttributeDataType): Boolean =
        dataType.typeDefinedBy == TypeDefinitionSource.SMART_PARAM

}
