/*
 * Implements ExternalRequestFacade by passing each command straight to the injected
 * RuntimeRestInvokerUseCase and returning its response unchanged, so the facade adds no logic of
 * its own.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.usecases

import pl.dormezo.hyperon.studio.app.externalrequest.dto.RuntimeRestInvokerCommand
import pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc.RuntimeRestInvokerResponse

internal class DefaultExternalRequestFacade(
    private val runtimeRestInvokerUseCase: RuntimeRestInvokerUseCase
) : ExternalRequestFacade {

    override fun runtimeRestInvokerUseCase(command: RuntimeRestInvokerCommand): RuntimeRestInvokerResponse {
        return runtimeRestInvokerUseCase.handle(command)
    }
}
