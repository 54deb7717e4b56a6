/*
 * Names the two kinds of password email: account activation and password reset.
 */
package pl.dormezo.hyperon.studio.domain.user

enum class ResetPasswordEmailType {
    ACTIVATE_ACCOUNT,
    RESET_PASSWORD
}
