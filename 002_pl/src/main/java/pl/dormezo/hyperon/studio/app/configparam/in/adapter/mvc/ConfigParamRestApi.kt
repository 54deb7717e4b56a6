/*
 * Declares the config-parameter HTTP contract and its OpenAPI documentation, and
 * ConfigParamController implements it. @Validated on the interface turns on Spring method
 * validation. That validation checks the @Valid request of saveAll against the constraints it
 * declares before the handler body runs, and throws on invalid input.
 */
package pl.dormezo.hyperon.studio.app.configparam.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import org.springframework.http.MediaType
import org.springframework.validation.annotation.Validated

@Validated
@Tag(name = "Configuration parameters")
interface ConfigParamRestApi {

    @Operation(description = "Returns list of configuration parameters")
    @ApiResponses(ApiResponse(responseCode = "404", content = [Content(mediaType = MediaType.APPLICATION_JSON_VALUE)]))
    fun getAll(): List<GetAllConfigParamsResponse>

    @Operation(description = "Saves configuration parameters")
    @ApiResponses(ApiResponse(responseCode = "404", content = [Content(mediaType = MediaType.APPLICATION_JSON_VALUE)]))
    fun saveAll(@Valid request: SaveAllConfigParamsRequest): SaveAllConfigParamsResponse
}
