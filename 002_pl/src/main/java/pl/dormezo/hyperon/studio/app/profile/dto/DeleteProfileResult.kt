/*
 * Holds the status of a profile deletion.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

import pl.dormezo.hyperon.studio.app.common.Status

/**
 * The constructor is private, so the companion's SUCCESS is the only instance the shown code
 * creates.
 */
class DeleteProfileResult private constructor(val status: Status) {
    companion object {
        val SUCCESS = DeleteProfileResult(Status.SUCCESS)
    }
}
