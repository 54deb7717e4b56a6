/*
 * Serves config parameters over HTTP at "config-param": GET lists them all and POST saves a batch.
 * Each handler logs the request and turns the web input into an application query or command. It
 * then calls ConfigParamFacade and maps the result back into a response type. No persistence or
 * authorization code appears in these handlers.
 */
package pl.dormezo.hyperon.studio.app.configparam.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.configparam.dto.GetAllConfigParamsQuery
import pl.dormezo.hyperon.studio.app.configparam.usecase.ConfigParamFacade

@RestController
@RequestMapping("config-param")
class ConfigParamController(
    private val configParamFacade: ConfigParamFacade
) : ConfigParamRestApi {

    private companion object {
        private val logger = KotlinLogging.logger {}
    }

    /**
     * Sends an empty query, since listing takes no input, and converts each facade result with
     * GetAllConfigParamsResponse.from, keeping the facade's order.
     */
    @GetMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getAll(): List<GetAllConfigParamsResponse> {
        RequestLogger.logRequest(logger)
        val query = GetAllConfigParamsQuery()
        return configParamFacade.getAll(query)
            .map { GetAllConfigParamsResponse.from(it) }
    }

    /**
     * Also logs the request body. The response comes from the facade's result, not from the input.
     */
    @PostMapping(consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun saveAll(@RequestBody request: SaveAllConfigParamsRequest): SaveAllConfigParamsResponse {
        RequestLogger.logRequest(logger, request)
        val command = request.toCommand()
        val result = configParamFacade.saveAll(command)
        return SaveAllConfigParamsResponse.from(result)
    }

}
