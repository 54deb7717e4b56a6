/*
 * Returns the paths of the copyable elements under a collection for one profile. handle checks the
 * profile's access, validates the query, sends the collection path and profile code to the port as
 * an event, and unwraps the returned path objects into their raw values. Validation and the port
 * call run only once the access check returns.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCopyableElementsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCopyableElementsResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CopyableElementPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCopyableElementsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCopyableElementsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.DomainConfigurationBusinessValidationException
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.GetDomainConfigurationCopyableElementsQueryValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetDomainConfigurationCopyableElementsUseCase(
        private val getDomainConfigurationCopyableElementsPort: GetDomainConfigurationCopyableElementsPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDomainConfigurationCopyableElementsQuery, GetDomainConfigurationCopyableElementsResult> {


    override fun handle(input: GetDomainConfigurationCopyableElementsQuery): GetDomainConfigurationCopyableElementsResult {
        authorizationFacade.checkGetDomainConfigurationCopyableElementsAccess(input.profileCode)
        validate(input)
        val event = GetDomainConfigurationCopyableElementsEvent(input.collectionPath, input.profileCode)
        val elementPaths: Set<CopyableElementPath> = getDomainConfigurationCopyableElementsPort.handle(event)
        // The port's Set becomes a List of values in the set's iteration order, and an empty set
        // yields an empty list.
        return GetDomainConfigurationCopyableElementsResult(elementPaths.map { it.value })
    }


    private fun validate(query: GetDomainConfigurationCopyableElementsQuery) {
        val validator = GetDomainConfigurationCopyableElementsQueryValidator(query)
        // takeIf keeps the validation result only when it reports an error, and that result is
        // then thrown wrapped in the business exception. A clean result becomes null, and the
        // method simply returns.
        validator.validate().takeIf { it.isError() }?.also { throw DomainConfigurationBusinessValidationException(it) }
    }
}
