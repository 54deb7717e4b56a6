/*
 * Carries a tag update's status; the private constructor leaves only the shared SUCCESS instance.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

import pl.dormezo.hyperon.studio.app.common.Status

class UpdateTagResult private constructor(val status: Status) {
    companion object {
        val SUCCESS: UpdateTagResult = UpdateTagResult(Status.SUCCESS)
    }
}
