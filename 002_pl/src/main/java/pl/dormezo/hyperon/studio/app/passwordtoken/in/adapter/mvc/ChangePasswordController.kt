/*
 * Handles POST set-password by logging the call, converting the body into a
 * ChangePasswordByTokenCommand and passing it to PasswordTokenFacade. It answers with just the
 * status from the facade's result. Exceptions from the facade are not caught here and propagate to
 * Spring's handling.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.PasswordTokenFacade

@RestController
class ChangePasswordController(
  private val passwordTokenFacade: PasswordTokenFacade
): ChangePasswordDocumentation {

  private val logger = KotlinLogging.logger {}

  @PostMapping("set-password")
  override fun changePasswordByToken(
    @RequestBody request: ChangePasswordByTokenRequest
  ): ChangePasswordByTokenResponse {
    RequestLogger.logRequest(logger)
    val command = request.toCommand()
    val result = passwordTokenFacade.changePasswordByToken(command)
    return ChangePasswordByTokenResponse(result.status)
  }
}
