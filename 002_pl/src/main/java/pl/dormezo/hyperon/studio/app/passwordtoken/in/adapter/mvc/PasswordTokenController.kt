/*
 * Exposes POST reset-password, which asks PasswordTokenFacade to create a password token for the
 * given email and returns only the resulting status. The bean is registered only when the nested
 * condition passes at startup, so under other settings the endpoint does not exist. The condition
 * reads three environment properties in order and stops at the first one that rules the controller
 * out.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.context.annotation.Condition
import org.springframework.context.annotation.ConditionContext
import org.springframework.context.annotation.Conditional
import org.springframework.core.type.AnnotatedTypeMetadata
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.PasswordTokenFacade
import pl.dormezo.hyperon.studio.app.security.SecurityType

@RestController
@Conditional(PasswordTokenController.PasswordTokenControllerCondition::class)
class PasswordTokenController(
  private val passwordTokenFacade: PasswordTokenFacade
) : PasswordTokenDocumentation {

  private val logger = KotlinLogging.logger {}

  @PostMapping("reset-password")
  override fun savePasswordToken(@RequestBody request: SavePasswordTokenRequest): SavePasswordTokenResponse {
    // The requested email is written into the request log line.
    RequestLogger.logRequest(logger, "email=${request.email}")
    val command = SavePasswordTokenCommand(request.email)
    val status = passwordTokenFacade.savePasswordToken(command).status
    return SavePasswordTokenResponse(status)
  }

  // Active only for the JWT security type acting as authentication server with reset tokens enabled
  companion object PasswordTokenControllerCondition : Condition {

    /**
     * Example: type "Jwt" lowercases to "jwt"; if that equals SecurityType.JWT.value and
     * authentication-server is true, the result depends on send-reset-tokens, which counts as
     * false when unset.
     */
    override fun matches(context: ConditionContext, metadata: AnnotatedTypeMetadata): Boolean {
      // getRequiredProperty throws when the property is missing, so an unset security type fails
      // context startup.
      val securityType = context.environment
        .getRequiredProperty("oblevik.studio.security.type")
        .lowercase()

      if (securityType == SecurityType.JWT.value) {
        // This property is required only once the type is JWT; for other types it is never read.
        val authenticationServer =
          context.environment.getRequiredProperty("oblevik.security.jwt.authentication-server", Boolean::class.java)
        if (authenticationServer) {
          val sendResetPasswordTokenEmail =
            context.environment.getProperty("oblevik.studio.security.password.send-reset-tokens", Boolean::class.java, false)
          if (sendResetPasswordTokenEmail) {
            return true
          }
        }
      }
      return false
    }
  }
}
