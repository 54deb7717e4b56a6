/*
 * Lists context types for a query. After the access check, the query becomes an event for the list
 * port. Each returned type is converted into a ContextResult together with the answer of a
 * separate usage check on that type's id.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.ContextResult
import pl.dormezo.hyperon.studio.app.context.dto.ContextResultConverter
import pl.dormezo.hyperon.studio.app.context.dto.GetContextTypeListQuery
import pl.dormezo.hyperon.studio.app.context.out.port.CheckContextTypeIsUsedEvent
import pl.dormezo.hyperon.studio.app.context.out.port.CheckContextTypeIsUsedPort
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetContextTypeListUseCase(
    private val getContextTypeListPort: GetContextTypeListPort,
    private val checkContextTypeIsUsedPort: CheckContextTypeIsUsedPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetContextTypeListQuery, List<ContextResult>> {
    override fun handle(input: GetContextTypeListQuery): List<ContextResult> {
        authorizationFacade.checkGetContextTypesAccess()

        val event = input.toEvent()

        // The usage port is called once per listed type, so n types mean n extra port calls.
        // requireNotNull throws IllegalArgumentException if any listed type has a null id.
        return getContextTypeListPort.handle(event).map { type ->
            ContextResultConverter.convert(
                type,
                checkContextTypeIsUsedPort.handle(CheckContextTypeIsUsedEvent(requireNotNull(type.id)))
            )
        }
    }
}
