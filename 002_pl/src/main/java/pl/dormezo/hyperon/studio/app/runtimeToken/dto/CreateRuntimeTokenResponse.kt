/*
 * Builds the reply to a token creation by copying only the status out of a
 * CreateRuntimeTokenResult.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import pl.dormezo.hyperon.studio.app.common.Status

class CreateRuntimeTokenResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateRuntimeTokenResult) = CreateRuntimeTokenResponse(result.status)
    }
}
