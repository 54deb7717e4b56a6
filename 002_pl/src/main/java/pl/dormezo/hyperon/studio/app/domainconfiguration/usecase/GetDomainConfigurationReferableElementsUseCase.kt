/*
 * Returns the paths of the referable elements under a collection for one profile, in the same
 * order as the copyable-elements query. The access check on the profile code comes first, then
 * query validation, then a port call with the collection path and profile code. The port's result
 * is unwrapped into raw path values.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationReferableElementsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationReferableElementsResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationReferableElementsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationReferableElementsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ReferableElementPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.DomainConfigurationBusinessValidationException
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.GetDomainConfigurationReferableElementsQueryValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetDomainConfigurationReferableElementsUseCase(
        private val getDomainConfigurationReferableElementsPort: GetDomainConfigurationReferableElementsPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDomainConfigurationReferableElementsQuery, GetDomainConfigurationReferableElementsResult> {

    override fun handle(input: GetDomainConfigurationReferableElementsQuery): GetDomainConfigurationReferableElementsResult {
        authorizationFacade.checkGetDomainConfigurationReferableElementsAccess(input.profileCode)
        // If the validator reports an error, validate throws and the port is never called.
        validate(input)
        val event = GetDomainConfigurationReferableElementsEvent(input.collectionPath, input.profileCode)
        val elementPaths: Set<ReferableElementPath> = getDomainConfigurationReferableElementsPort.handle(event)
        // Each ReferableElementPath is reduced to its value. The resulting List follows the Set's
        // iteration order and is empty when the port returns no paths.
        return GetDomainConfigurationReferableElementsResult(elementPaths.map { it.value })
    }


    private fun validate(query: GetDomainConfigurationReferableElementsQuery) {
        val validator = GetDomainConfigurationReferableElementsQueryValidator(query)
        // Only an error result is acted on: takeIf passes it on to be wrapped in the business
        // exception and thrown, and any other result is discarded.
        validator.validate().takeIf { it.isError() }?.also { throw DomainConfigurationBusinessValidationException(it) }
    }
}
