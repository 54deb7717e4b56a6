/*
 * Result that carries only a Status; SUCCESS is one shared Status.SUCCESS instance.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteFunctionResult(val status: Status) {
    companion object {
        val SUCCESS = DeleteFunctionResult(Status.SUCCESS)
    }
}
