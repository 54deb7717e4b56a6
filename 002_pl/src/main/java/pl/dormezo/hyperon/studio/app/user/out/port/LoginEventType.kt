/*
 * Three login outcome kinds: success, bad credentials, inactive account.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

enum class LoginEventType {
    SUCCESS, BAD_CREDENTIALS, ACCOUNT_INACTIVE
}
