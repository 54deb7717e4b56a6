/*
 * Declares the profile endpoints with OpenAPI summaries under the Profiles tag, and carries the
 * validation constraints that ProfileController implements. The @Validated marker lets
 * method-level constraints apply to the controller, such as @NotBlank on the delete code and
 * @Valid on the create and update bodies.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.validation.annotation.Validated

@Validated
@Tag(name = "Profiles")
interface ProfileRestApi {

    @Operation(summary = "Returns application profiles")
    fun getProfiles(): GetProfilesResponse

    @Operation(summary = "Deletes application profile")
    fun deleteProfile(@NotBlank code: String): DeleteProfilesResponse

    @Operation(summary = "Creates application profile")
    fun create(@Valid request: CreateProfileRequest): CreateProfileResponse

    @Operation(summary = "Updates application profile")
    fun update(code: String, @Valid request: UpdateProfileRequest): UpdateProfileResponse

}
