/*
 * Exposes a POST endpoint at generate/request-body-to-runtime-rest-invoker. It takes a JSON
 * RuntimeRestInvokerRequest and an optional profileCode query parameter, logs the body, turns both
 * into a command and returns the facade's response as JSON.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc

import mu.KotlinLogging

import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.externalrequest.usecases.ExternalRequestFacade

@RestController
@RequestMapping("generate")
class ExternalRequestController(
    private val externalRequestFacade: ExternalRequestFacade,
) : ExternalRequestApiDocumentation {
    /**
     * One logger serves every instance and is handed to RequestLogger.
     */
    private companion object {
        private val logger = KotlinLogging.logger { }
    }

    @PostMapping(
        value = ["request-body-to-runtime-rest-invoker"], consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * The validation annotations come from the interface method, and this override adds only the
     * web bindings.
     */
    override fun toRuntimeRestInvoker(
        @RequestBody request: RuntimeRestInvokerRequest,
        @RequestParam(required = false) profileCode: String?
    ): RuntimeRestInvokerResponse {
        RequestLogger.logRequest(logger, request)

        // profileCode is null when the query parameter is absent, and it becomes the command's
        // profile either way.
        val command = request.toCommand(profileCode)

        return externalRequestFacade.runtimeRestInvokerUseCase(command)
    }
}
