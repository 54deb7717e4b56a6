/*
 * Handles a RuntimeRestInvokerCommand by delegating wholly to
 * RuntimeRestJsonMapper.mapToExecutedJson and returning its result. The class keeps no fields, so
 * all of its behaviour comes from that mapper.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.externalrequest.dto.RuntimeRestInvokerCommand
import pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc.RuntimeRestInvokerResponse

internal class RuntimeRestInvokerUseCase : UseCase<RuntimeRestInvokerCommand, RuntimeRestInvokerResponse> {
    override fun handle(input: RuntimeRestInvokerCommand): RuntimeRestInvokerResponse {
        return RuntimeRestJsonMapper.mapToExecutedJson(input)
    }
}
