/*
 * Holds the status of a profile creation, which defaults to Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

import pl.dormezo.hyperon.studio.app.common.Status

class CreateProfileResult(val status: Status = Status.SUCCESS) {
    companion object {
        /**
         * Shared instance that uses the default status.
         */
        val SUCCESS = CreateProfileResult()
    }
}
