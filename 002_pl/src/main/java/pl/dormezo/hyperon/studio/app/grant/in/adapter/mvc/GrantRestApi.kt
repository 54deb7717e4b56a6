/*
 * Declares the grant endpoints with OpenAPI summaries and their validation rules, and @Validated
 * makes Spring check these rules when the controller's methods are called. Request bodies are
 * checked through @Valid against their field annotations, while path codes get the same pattern
 * and 255-character limit here, so a lowercase code is rejected before the controller body runs.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

import javax.validation.Valid
import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import org.springframework.validation.annotation.Validated

@Validated
@Tag(name = "Grants")
interface GrantRestApi {

    @Operation(summary = "Creates grant")
    fun create(@Valid request: CreateGrantRequest): CreateGrantResponse

    @Operation(summary = "Updates grant")
    fun update(
        @Pattern(regexp = GrantConstants.CODE_PATTERN)
        @Size(max = 255)
        code: String,
        @Valid request: UpdateGrantRequest
    ): UpdateGrantResponse

    @Operation(summary = "Returns all grants")
    fun getAllGrants(): List<GetGrantResponse>

    @Operation(summary = "Deletes grant")
    fun delete(
        @Pattern(regexp = GrantConstants.CODE_PATTERN)
        @Size(max = 255)
        code: String
    ): DeleteGrantResponse
}
