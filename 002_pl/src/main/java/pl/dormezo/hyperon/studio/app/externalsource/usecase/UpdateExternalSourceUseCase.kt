/*
 * Serves a write of one external source. An access check runs first, given the command's code and
 * profileCode. The command is then turned into an event carrying a new ExternalSource, and the
 * outbound port applies that event.
 */
package pl.dormezo.hyperon.studio.app.externalsource.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceCommand
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourceEvent
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourcePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateExternalSourceUseCase(
    private val updateExternalSourcePort: UpdateExternalSourcePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<UpdateExternalSourceCommand, UpdateExternalSourceResult> {

  override fun handle(input: UpdateExternalSourceCommand): UpdateExternalSourceResult {

    authorizationFacade.checkUpdateExternalSourceAccess(input.code, input.profileCode)
    val event = UpdateExternalSourceEvent.from(input)

    // The port's own result is not used; SUCCESS is returned whenever this call returns.
    updateExternalSourcePort.handle(event)

    return UpdateExternalSourceResult.SUCCESS
  }
}
