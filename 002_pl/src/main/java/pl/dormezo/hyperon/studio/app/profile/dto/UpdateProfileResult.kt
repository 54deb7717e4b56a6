/*
 * Result of a profile update holding one status, Status.SUCCESS unless given.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

import pl.dormezo.hyperon.studio.app.common.Status

class UpdateProfileResult(val status: Status = Status.SUCCESS) {
    companion object {
        val SUCCESS = UpdateProfileResult()
    }
}
