/*
 * Serves GET info as JSON by logging the request, calling the facade with an empty command and
 * mapping the GetInfoResult to InfoResponse.
 */
package pl.dormezo.hyperon.studio.app.info.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.info.dto.GetInfoCommand
import pl.dormezo.hyperon.studio.app.info.usecases.InfoFacade

@RestController
@RequestMapping("info")
class InfoController(
    private val infoFacade: InfoFacade,
) : InfoDocumentation {

    /**
     * Logger named after the enclosing class, handed to RequestLogger on every request.
     */
    private val logger = KotlinLogging.logger {}

    @GetMapping(
        produces = [APPLICATION_JSON_VALUE]
    )
    override fun getInfo(): InfoResponse {
        RequestLogger.logRequest(logger)
        // Conversion to the web shape happens here, after the facade returns its GetInfoResult.
        return infoFacade.getInfo(GetInfoCommand.empty())
            .let(InfoResponse::from)
    }
}
