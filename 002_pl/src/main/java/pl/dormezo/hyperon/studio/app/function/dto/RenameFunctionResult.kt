/*
 * Wraps a rename status, with SUCCESS as a shared ready-made successful result.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class RenameFunctionResult(
    val status: Status,
) {
    companion object {

        val SUCCESS = RenameFunctionResult(
            status = Status.SUCCESS,
        )

    }
}
