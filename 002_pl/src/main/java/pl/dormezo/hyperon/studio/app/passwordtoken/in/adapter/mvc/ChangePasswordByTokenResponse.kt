/*
 * Reply to a token-based password change, carrying only the facade's status.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status

data class ChangePasswordByTokenResponse(
    val status: Status
)
