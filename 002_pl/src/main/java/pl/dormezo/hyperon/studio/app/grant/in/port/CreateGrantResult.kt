/*
 * The private constructor leaves SUCCESS as the only instance outside code can get, shared across
 * every call.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.port

import pl.dormezo.hyperon.studio.app.common.Status

class CreateGrantResult private constructor(val status: Status) {
    companion object {
        val SUCCESS = CreateGrantResult(Status.SUCCESS)
    }
}
