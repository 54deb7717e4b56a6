/*
 * Status defaults to SUCCESS, so SUCCESS equals every no-argument instance.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdatePasswordResult(val status: Status = Status.SUCCESS) {

    companion object {

        val SUCCESS = UpdatePasswordResult()

    }

}
