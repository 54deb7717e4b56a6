/*
 * The outcome of creating a user. Its status defaults to SUCCESS, and the companion SUCCESS
 * instance holds that default.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateUserResult(val status: Status = Status.SUCCESS) {

    companion object {
        val SUCCESS = CreateUserResult()
    }
}
