/*
 * Declares the OpenAPI description of the reset-password operation under the Security tag.
 * @Validated with @Valid makes Spring validate the request.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import org.springframework.validation.annotation.Validated

@Validated
@Tag(name = "Security")
interface PasswordTokenDocumentation {

  @Operation(summary = "Creates token to reset password")
  fun savePasswordToken(@Valid request: SavePasswordTokenRequest): SavePasswordTokenResponse
}
