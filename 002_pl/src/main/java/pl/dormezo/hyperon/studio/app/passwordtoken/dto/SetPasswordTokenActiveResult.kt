/*
 * Wraps a Status reporting the outcome of making a password token active.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class SetPasswordTokenActiveResult(val status: Status) {
    companion object {
        val SUCCESS = SetPasswordTokenActiveResult(Status.SUCCESS)
    }
}
