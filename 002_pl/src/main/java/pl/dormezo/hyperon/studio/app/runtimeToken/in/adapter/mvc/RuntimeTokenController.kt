/*
 * Exposes listing, creation and deletion of runtime tokens over HTTP under the tokens path. Each
 * handler logs the request, turns its input into a query or command, hands that to
 * RuntimeTokenFacade and maps the facade's result into a response type. Besides the facade, the
 * class holds only a logger shared by all calls.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenRequest
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenResponse
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListRequest
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListResponse
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListQuery
import pl.dormezo.hyperon.studio.app.runtimeToken.usecases.RuntimeTokenFacade

@RestController
@RequestMapping("tokens")
class RuntimeTokenController(
    private val runtimeTokenFacade: RuntimeTokenFacade,
) : RuntimeTokenRestApi {

    @GetMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getRuntimeTokens(): List<GetRuntimeTokenResponse> {
        // Logging comes before the facade call, so the request is recorded even when the facade
        // throws.
        RequestLogger.logRequest(logger)

        // The query is built with no arguments. Whatever list the facade returns is mapped one
        // element at a time, so an empty result becomes an empty JSON array.
        return GetRuntimeTokenListQuery().let { query ->
            runtimeTokenFacade
                .getRuntimeTokens(query)
                .runtimeTokens
                .map(GetRuntimeTokenResponse::from)
        }
    }

    @PostMapping(consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun createRuntimeToken(@RequestBody request: CreateRuntimeTokenRequest): CreateRuntimeTokenResponse {
        RequestLogger.logRequest(logger)

        // Request, command, result and response are separate types. The facade sees only the
        // command, and the response body is built only from the facade's result.
        val command: CreateRuntimeTokenCommand = request.toCommand()
        val result: CreateRuntimeTokenResult = runtimeTokenFacade.createRuntimeToken(command)
        return CreateRuntimeTokenResponse.from(result)
    }

    /**
     * Deletion is a POST to tokens/delete with a request body, not an HTTP DELETE. Unlike create,
     * it declares no consumes type.
     */
    @PostMapping(value = ["delete"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun deleteRuntimeToken(@RequestBody request: DeleteRuntimeTokenListRequest): DeleteRuntimeTokenListResponse {
        RequestLogger.logRequest(logger)

        val command: DeleteRuntimeTokenListCommand = request.toCommand()
        val result: DeleteRuntimeTokenListResult = runtimeTokenFacade.deleteRuntimeTokenList(command)
        return DeleteRuntimeTokenListResponse.from(result)
    }

    private companion object {
        private val logger = KotlinLogging.logger { }
    }
}
