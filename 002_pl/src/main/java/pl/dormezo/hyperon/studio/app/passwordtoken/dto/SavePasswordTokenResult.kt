/*
 * Wraps a Status reporting the outcome of saving a password token.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class SavePasswordTokenResult(val status: Status) {
    companion object {
        val SUCCESS = SavePasswordTokenResult(Status.SUCCESS)
    }
}
