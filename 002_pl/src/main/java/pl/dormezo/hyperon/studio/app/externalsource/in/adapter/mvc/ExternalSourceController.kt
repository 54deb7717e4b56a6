/*
 * Exposes HTTP endpoints under decision-tables/{code} that read or replace a decision table's
 * external source settings, and read those settings as of a history event. Each handler logs its
 * inputs and builds a command or query from the path, query and body values. It passes that to the
 * facade and maps the facade's result into a response object. The controller holds no state beyond
 * the facade and one shared logger.
 */
package pl.dormezo.hyperon.studio.app.externalsource.`in`.adapter.mvc

import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceQuery
import io.oblevik.studio.app.externalsource.`in`.adapter.mvc.GetHistoricalExternalSourceResponse

import mu.KotlinLogging

import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.externalsource.ExternalSourceFacade
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceQuery

@RestController
@RequestMapping("decision-tables/{code}")
class ExternalSourceController(
    private val externalSourceFacade: ExternalSourceFacade
): ExternalSourceRestApi {

    /**
     * A PUT with a JSON body. When profileCode is omitted it reaches the command as null, so the
     * facade receives it unchanged.
     */
    @PutMapping(value = ["/external"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun updateExternalSource(@PathVariable code: String, @RequestParam(required = false) profileCode: String?, @RequestBody request: UpdateExternalSourceRequest): UpdateExternalSourceResponse {
        // The message embeds the whole request through its data-class toString, so both queries
        // and the datasource appear in it.
        RequestLogger.logRequest(logger, "${request} code=${code} profileCode=${profileCode}")
        val command = request.toCommand(code, profileCode)
        val result = externalSourceFacade.updateExternalSource(command)
        return UpdateExternalSourceResponse.from(result)
    }

    /**
     * Returns the current definition. A missing profileCode is passed on as null in the query, not
     * replaced with a default.
     */
    @GetMapping(value = ["/external"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getExternalSource(@PathVariable code: String, @RequestParam(required = false) profileCode: String?): GetExternalSourceResponse {
        RequestLogger.logRequest(logger, "code=${code} profileCode=${profileCode}")
        val query = GetExternalSourceQuery(code, profileCode)
        val externalSource = externalSourceFacade.getExternalSource(query)
        return GetExternalSourceResponse.from(externalSource)
    }

    /**
     * Both path variables are bound by explicit name, and eventId must parse as an Int, so a
     * non-numeric segment never reaches this method.
     */
    @GetMapping(value = ["/history/{eventId}/external"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getHistoricalExternalSource(@PathVariable("code") code: String, @PathVariable("eventId") eventId: Int): GetHistoricalExternalSourceResponse {
        RequestLogger.logRequest(logger, "code=${code} eventId=${eventId}")
        val query = GetHistoricalExternalSourceQuery(code, eventId)
        val historicalExternalSource = externalSourceFacade.getHistoricalExternalSource(query)
        return GetHistoricalExternalSourceResponse.from(historicalExternalSource)
    }

    /**
     * One logger is shared by every request handled by this controller.
     */
    private companion object {
        private val logger = KotlinLogging.logger {}
    }

}
