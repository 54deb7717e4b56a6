/*
 * Outcome of creating a runtime token, reduced to a status; SUCCESS is a shared, ready-made
 * instance.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import pl.dormezo.hyperon.studio.app.common.Status

class CreateRuntimeTokenResult(
    val status: Status
) {
    companion object {
        val SUCCESS = CreateRuntimeTokenResult(Status.SUCCESS)
    }
}
