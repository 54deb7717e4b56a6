/*
 * Wraps a Status as the result of changing a password by token.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ChangePasswordByTokenResult(val status: Status) {
    companion object {
        /**
         * This is a shared success value, and as a data class it equals any instance built from
         * Status.SUCCESS.
         */
        val SUCCESS = ChangePasswordByTokenResult(Status.SUCCESS)
    }
}
