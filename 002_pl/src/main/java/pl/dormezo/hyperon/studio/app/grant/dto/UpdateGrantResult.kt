/*
 * Update result with a private constructor, so SUCCESS is the only instance callers can get.
 */
package pl.dormezo.hyperon.studio.app.grant.dto

import pl.dormezo.hyperon.studio.app.common.Status

class UpdateGrantResult private constructor(val status: Status) {
    companion object {
        val SUCCESS = UpdateGrantResult(Status.SUCCESS)
    }
}
