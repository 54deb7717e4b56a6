/*
 * Names the two initial password choices: send a reset token by email, or type the password.
 */
package pl.dormezo.hyperon.studio.domain.user.vo

enum class InitialPasswordStatus {
    SEND_RESET_TOKEN_TO_EMAIL, TYPE_PASSWORD
}
