/*
 * Declares the external source operations together with their validation rules and OpenAPI tag and
 * summaries, apart from the Spring mappings. The implementing controller gets these constraints
 * checked through @Validated.
 */
package pl.dormezo.hyperon.studio.app.externalsource.`in`.adapter.mvc

import io.oblevik.studio.app.externalsource.`in`.adapter.mvc.GetHistoricalExternalSourceResponse
import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

import javax.validation.Valid
import javax.validation.constraints.NotBlank

import org.springframework.validation.annotation.Validated

import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Tag(name = "External source")
@Validated
interface ExternalSourceRestApi {

    @Operation(summary = "Updates a external source definition of the Decision Table")
    fun updateExternalSource(@NotBlank code: String, @NullOrNotBlank profileCode: String?, @Valid request: UpdateExternalSourceRequest): UpdateExternalSourceResponse

    @Operation(summary = "Returns a external source definition of the Decision Table")
    fun getExternalSource(@NotBlank code: String, @NullOrNotBlank profileCode: String?): GetExternalSourceResponse

    /**
     * eventId has no constraint, so zero or negative ids pass through to the facade.
     */
    @Operation(summary = "Returns a external source definition of the historical Decision Table")
    fun getHistoricalExternalSource(@NotBlank code: String, eventId: Int): GetHistoricalExternalSourceResponse

}
