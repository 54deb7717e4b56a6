/*
 * Declares the single entry point through which a RuntimeRestInvokerCommand is run and turned into
 * a RuntimeRestInvokerResponse.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.usecases

import pl.dormezo.hyperon.studio.app.externalrequest.dto.RuntimeRestInvokerCommand
import pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc.RuntimeRestInvokerResponse

interface ExternalRequestFacade {

    fun runtimeRestInvokerUseCase(command: RuntimeRestInvokerCommand): RuntimeRestInvokerResponse

}
