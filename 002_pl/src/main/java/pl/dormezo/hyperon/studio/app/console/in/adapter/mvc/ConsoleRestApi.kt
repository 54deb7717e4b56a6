/*
 * Declares the console endpoint for OpenAPI docs under the Console tag; the controller supplies
 * the web mapping.
 */
package pl.dormezo.hyperon.studio.app.console.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid

@Tag(name = "Console")
interface ConsoleRestApi {

    @Operation(summary = "Run groovy code")
    fun runGroovy(@Valid request: RunGroovyRequest): RunGroovyResponse
}
