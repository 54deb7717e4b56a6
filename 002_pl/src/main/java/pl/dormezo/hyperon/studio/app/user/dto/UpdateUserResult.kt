/*
 * Status defaults to SUCCESS, so the SUCCESS constant equals every no-argument instance.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateUserResult(val status: Status = Status.SUCCESS) {

    companion object {

        val SUCCESS = UpdateUserResult()

    }

}
