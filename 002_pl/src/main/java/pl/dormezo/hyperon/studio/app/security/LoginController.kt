/*
 * Exposes the POST /login endpoint as a REST controller. Its method only logs the username and
 * returns nothing, so the tokens in the response come from the login filter and its success
 * handler. The nested condition registers the controller only when the security type is JWT or
 * SAML and the authentication-server flag is true.
 */
package pl.dormezo.hyperon.studio.app.security

import mu.KotlinLogging
import org.springframework.context.annotation.Condition
import org.springframework.context.annotation.ConditionContext
import org.springframework.context.annotation.Conditional
import org.springframework.context.annotation.Profile
import org.springframework.core.type.AnnotatedTypeMetadata
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.security.vo.UserLoginRequest

@RestController
@Conditional(LoginController.LoginControllerCondition::class)
@Profile("prod", "test & secured")
class LoginController : LoginRestApi {
    @PostMapping("/login", produces = [APPLICATION_JSON_VALUE])
    override fun login(@RequestBody userLoginRequest: UserLoginRequest) {
        RequestLogger.logRequest(logger, "Login ${userLoginRequest.username}")
    }

    companion object LoginControllerCondition : Condition {
        private val logger = KotlinLogging.logger {}

        override fun matches(context: ConditionContext, metadata: AnnotatedTypeMetadata): Boolean {
            // getRequiredProperty throws if the property is missing, which fails the condition
            // check at startup instead of quietly skipping the controller.
            val securityType = context.environment.getRequiredProperty("oblevik.studio.security.type")
            // Lowercases the configured type before comparing it with the SecurityType values; any
            // other type leaves the controller unregistered, whatever the flag says.
            if (listOf(SecurityType.JWT.value, SecurityType.SAML.value).contains(securityType.lowercase())) {
                return context.environment.getRequiredProperty("oblevik.security.jwt.authentication-server", Boolean::class.java)
            }
            return false
        }
    }
}
