/*
 * Wraps the status of a historical function restore, with SUCCESS as a shared instance.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.common.Status

class RestoreHistoricalFunctionResult(
    val status: Status,
) {

    companion object {

        val SUCCESS = RestoreHistoricalFunctionResult(
            status = Status.SUCCESS,
        )
    }

}
