/*
 * Reply to a reset-token request, carrying only the facade's status.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status

data class SavePasswordTokenResponse(
    val status: Status
)
