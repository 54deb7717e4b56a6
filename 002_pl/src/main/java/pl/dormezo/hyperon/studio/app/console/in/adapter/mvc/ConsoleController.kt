/*
 * Serves POST console/groovy and returns JSON. It logs the incoming request, copies its script
 * text into a RunGroovyCommand and hands that to the console facade. It then maps the facade's
 * result into a RunGroovyResponse. The controller adds no checks or error handling of its own.
 */
package pl.dormezo.hyperon.studio.app.console.`in`.adapter.mvc

import mu.KLogger
import mu.KotlinLogging
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyCommand
import pl.dormezo.hyperon.studio.app.console.usecase.ConsoleFacade

@RestController
@RequestMapping("console")
class ConsoleController(private val consoleFacade: ConsoleFacade) : ConsoleRestApi {

    private val logger: KLogger = KotlinLogging.logger {}

    @PostMapping(value = ["groovy"], produces = ["application/json"])
    override fun runGroovy(@RequestBody request: RunGroovyRequest): RunGroovyResponse {
        RequestLogger.logRequest(logger, request)
        // Only the body is copied over, so the web request type never reaches the use-case layer.
        val command = RunGroovyCommand(request.body)
        val result = consoleFacade.runGroovy(command)
        return RunGroovyResponse.from(result)
    }
}
