/*
 * Declares the contract the controller implements, carrying the OpenAPI tag and operation
 * summaries along with the validation rules. Because of @Validated, blank profileCode values are
 * rejected, and @Valid cascades into the field constraints of ChangeUserVersionRequest.
 */
package pl.dormezo.hyperon.studio.app.userversion.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.validation.annotation.Validated

@Validated
@Tag(name = "User versions")
interface UserVersionsDocumentation {

    @Operation(summary = "Returns list of user versions grouped in regions")
    fun getUserVersions(@NotBlank profileCode: String):List<GetUserVersionsResponse>

    @Operation(summary = "Changes user version for region")
    fun changeVersion(
        @NotBlank profileCode: String,
        @Valid request: ChangeUserVersionRequest
    ): ChangeUserVersionResponse

    @Operation(summary = "Restore system version")
    fun restoreSystemVersion(@NotBlank profileCode: String): RestoreSystemVersionResponse
}
