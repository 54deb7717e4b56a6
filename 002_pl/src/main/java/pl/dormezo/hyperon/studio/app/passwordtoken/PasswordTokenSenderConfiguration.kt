/*
 * Creates the PasswordTokenSender bean and gives it the facade, the mail sender, the validated
 * properties, label messages and the user lookup by email.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.mail.MailSender
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.passwordtoken.`in`.PasswordTokenSender
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.PasswordTokenFacade
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserByEmailPort

/**
 * The whole configuration applies only when send-reset-tokens is exactly "true". If the property
 * is missing or has any other value, no sender bean exists and no MailSender is required.
 */
@Configuration
@ConditionalOnProperty(
    name = ["oblevik.studio.security.password.send-reset-tokens"],
    havingValue = "true",
    matchIfMissing = false
)
internal class PasswordTokenSenderConfiguration(
    private val passwordTokenFacade: PasswordTokenFacade,
    private val mailSender: MailSender,
    private val passwordTokenProperties: PasswordTokenProperties,
    private val labelMessageFactory: LabelMessageFactory,
    private val getUserByEmailPort: GetUserByEmailPort
) {

    @Bean
    fun passwordTokenSender() = PasswordTokenSender(
        mailSender,
        passwordTokenFacade,
        passwordTokenProperties,
        labelMessageFactory,
        getUserByEmailPort
    )

}
