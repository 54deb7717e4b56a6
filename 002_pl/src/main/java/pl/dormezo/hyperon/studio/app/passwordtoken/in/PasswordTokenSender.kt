/*
 * Periodically fetches newly created password tokens and emails each recipient a link to set or
 * reset their password. sendEmailsWithToken gets the tokens from PasswordTokenFacade and hands
 * each one to sendEmail. sendEmail builds a plain-text message whose subject and body templates
 * depend on the email type; the body is filled with the user's login and a token link. A token is
 * marked active only after its message has been sent; any failure is logged and leaves that token
 * unmarked.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`

import mu.KotlinLogging
import org.springframework.mail.MailSender
import org.springframework.mail.SimpleMailMessage
import org.springframework.scheduling.annotation.Scheduled
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.passwordtoken.PasswordTokenProperties
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokensQuery
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.PasswordTokenFacade
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserByEmailEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserByEmailPort
import pl.dormezo.hyperon.studio.domain.user.ResetPasswordEmailType

class PasswordTokenSender(
  private val mailSender: MailSender,
  private val passwordTokenFacade: PasswordTokenFacade,
  private val passwordTokenProperties: PasswordTokenProperties,
  private val labelMessageFactory: LabelMessageFactory,
  private val getUserByEmailPort: GetUserByEmailPort,
) {

  // Properties are given in seconds; the appended "000" turns them into milliseconds
  @Scheduled(
    initialDelayString = "\${hyperon.studio.reset-password-token-sender.initial-delay-in-seconds:$DEFAULT_INITIAL_DELAY_SEC}000",
    fixedDelayString = "\${hyperon.studio.reset-password-token-sender.delay-in-seconds:$DEFAULT_DELAY_SEC}000",
  )
  /**
   * With no properties set, the first run comes 3 s after startup. Because this is a fixed delay,
   * each later run starts 30 s after the previous one finishes.
   */
  fun sendEmailsWithToken() {
    passwordTokenFacade.getTokens(GetNewPasswordTokensQuery())
      .forEach(::sendEmail)
  }

  private fun sendEmail(tokenResult: GetNewPasswordTokenResult) {
    logger.info("Sending email with token to ${tokenResult.email}")
    try {
      mailSender.send(createMailMessage(tokenResult))
      // Activation follows the send, so a token whose mail failed is never marked active. Catching
      // Throwable keeps one bad token from stopping the rest of the batch.
      passwordTokenFacade.setPasswordTokenActive(SetPasswordTokenActiveCommand(tokenResult.token))
    } catch (e: Throwable) {
      logger.error("Send email with token error: ${e.message}", e)
    }
  }

  private fun createMailMessage(resetToken: GetNewPasswordTokenResult) =
    SimpleMailMessage().apply {
      setTo(resetToken.email)
      setFrom(passwordTokenProperties.getResetPasswordMailFrom())
      setSubject(createSubject(resetToken.emailType))
      setText(createBody(resetToken))
    }

  private fun createSubject(emailType: ResetPasswordEmailType): String {
    return when (emailType) {
      ResetPasswordEmailType.ACTIVATE_ACCOUNT ->
        labelMessageFactory.create("set.password.email.title")
      ResetPasswordEmailType.RESET_PASSWORD ->
        labelMessageFactory.create("reset.password.email.title")
    }
  }

  private fun createBody(token: GetNewPasswordTokenResult): String {
    // createBody runs inside createMailMessage, so a failed user lookup is also caught by
    // sendEmail's catch and skips only this token.
    val user = getUserByEmailPort.handle(GetUserByEmailEvent(token.email))
    return when (token.emailType) {
      ResetPasswordEmailType.ACTIVATE_ACCOUNT ->
        labelMessageFactory.create(
          "set.password.email.body",
          user.userLogin,
          createLink(token.token),
        )
      ResetPasswordEmailType.RESET_PASSWORD ->
        labelMessageFactory.create(
          "reset.password.email.body",
          user.userLogin,
          createLink(token.token),
        )
    }
  }

  /**
   * The path and the raw token are appended straight to the configured base URL; for example, base
   * X and token abc give X/reset-password?token=abc.
   */
  private fun createLink(token: String) =
    "${passwordTokenProperties.getUrl()}$RESET_PASSWORD_PATH$token"

  companion object {
    private val logger = KotlinLogging.logger {}

    private const val RESET_PASSWORD_PATH = "/reset-password?token="

    /**
     * These fallbacks are used only when the matching scheduling property is absent.
     */
    private const val DEFAULT_INITIAL_DELAY_SEC = 3

    private const val DEFAULT_DELAY_SEC = 30
  }
}
