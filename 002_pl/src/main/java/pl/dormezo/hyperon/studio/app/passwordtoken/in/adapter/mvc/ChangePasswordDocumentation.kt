/*
 * Declares the OpenAPI description of the set-password operation under the Security tag. With
 * @Validated and @Valid, Spring method validation checks the request's constraints.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import org.springframework.validation.annotation.Validated

@Validated
@Tag(name = "Security")
interface ChangePasswordDocumentation {

  @Operation(summary = "Change password by token")
  fun changePasswordByToken(@Valid request: ChangePasswordByTokenRequest): ChangePasswordByTokenResponse
}
