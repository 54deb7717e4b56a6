/*
 * Reads a domain definition for a profile after an access check, then copies it into the result
 * DTO tree. The private toResult overloads work from the definition down to its types, and from
 * each type to its components and attributes, keeping list order at every level.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.GetDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.GetDomainDefinitionResult
import pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc.DomainAttributeValue
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttribute
import pl.dormezo.hyperon.studio.domain.hdomain.DomainComponent
import pl.dormezo.hyperon.studio.domain.hdomain.DomainDefinition
import pl.dormezo.hyperon.studio.domain.hdomain.DomainType

public class GetDomainDefinitionUseCase(
        private val getDomainDefinitionPort: GetDomainDefinitionPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDomainDefinitionQuery, GetDomainDefinitionResult> {

    override fun handle(input: GetDomainDefinitionQuery): GetDomainDefinitionResult {
        // The access check uses the query's profile code and runs before the port call, so no
        // definition is read until the check returns.
        authorizationFacade.checkGetDomainDefinitionAccess(input.profileCode)
        val result = getDomainDefinitionPort.handle(input.toEvent())
        return toResult(result)
    }

    /**
     * Kotlin picks each overload by parameter type, and the ::toResult references inside map
     * resolve to the DomainType, DomainComponent or DomainAttribute overload. An empty list gives
     * an empty result list.
     */
    private fun toResult(domainDefinition: DomainDefinition): GetDomainDefinitionResult = GetDomainDefinitionResult(
            domainDefinition.types.map(::toResult)
    )

    private fun toResult(domainType: DomainType): GetDomainDefinitionResult.DomainType = GetDomainDefinitionResult.DomainType(
            domainType.code, domainType.name, domainType.description, domainType.root,
            domainType.components.map(::toResult), domainType.attributes.map(::toResult)
    )

    private fun toResult(domainComponent: DomainComponent): GetDomainDefinitionResult.DomainComponent = GetDomainDefinitionResult.DomainComponent(
            domainComponent.code, domainComponent.name, domainComponent.typeCode, domainComponent.inTree
    )

    /**
     * The default value and its value type are paired into one DomainAttributeValue, so the result
     * carries them together. Every other field is copied one to one.
     */
    private fun toResult(domainAttribute: DomainAttribute): GetDomainDefinitionResult.DomainAttribute = GetDomainDefinitionResult.DomainAttribute(
            domainAttribute.code, domainAttribute.name, domainAttribute.attributeOrder, domainAttribute.groupOrder,
            DomainAttributeValue(domainAttribute.defaultValueType, domainAttribute.defaultValue), domainAttribute.description,
            domainAttribute.group
    )
}
