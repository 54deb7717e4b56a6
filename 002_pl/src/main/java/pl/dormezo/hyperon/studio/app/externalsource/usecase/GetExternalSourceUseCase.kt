/*
 * Serves a read of one external source. An access check runs first, then the query is turned into
 * an event. The outbound port loads the ExternalSource for that event, and the ExternalSource is
 * mapped into the result DTO.
 */
package pl.dormezo.hyperon.studio.app.externalsource.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceQuery
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourceEvent
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourcePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetExternalSourceUseCase(
    private val getExternalSourcePort: GetExternalSourcePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetExternalSourceQuery, GetExternalSourceResult> {

  override fun handle(input: GetExternalSourceQuery): GetExternalSourceResult {

    // Runs before the event is built and the port is called; unlike the update check, it is given
    // no code or profile.
    authorizationFacade.checkGetExternalSourceAccess()

    val event = GetExternalSourceEvent.from(input)
    val source = getExternalSourcePort.handle(event)

    return GetExternalSourceResult.from(source)
  }
}
