/*
 * Declares the token endpoints for the generated OpenAPI docs, grouped under the Tokens tag, and
 * serves as the contract that RuntimeTokenController implements. The @Valid marks flag the create
 * and delete request bodies for bean validation.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import org.springframework.validation.annotation.Validated
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenRequest
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenResponse
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListRequest
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListResponse

@Tag(name = "Tokens")
@Validated
interface RuntimeTokenRestApi {

    /**
     * These summaries are the operation titles shown in the docs. The HTTP paths and media types
     * are set on the controller's mapping annotations.
     */
    @Operation(summary = "Returns tokens for current user")
    fun getRuntimeTokens(): List<GetRuntimeTokenResponse>

    @Operation(summary = "Creates runtime token")
    fun createRuntimeToken(
        @Valid request: CreateRuntimeTokenRequest,
    ): CreateRuntimeTokenResponse

    @Operation(summary = "Deletes runtime tokens")
    fun deleteRuntimeToken(
        @Valid request: DeleteRuntimeTokenListRequest,
    ): DeleteRuntimeTokenListResponse
}
