/*
 * Holds a single status for the result of copying a table.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import pl.dormezo.hyperon.studio.app.common.Status

/**
 * The constructor is private, so outside code can only obtain the shared SUCCESS instance.
 */
class DuplicateDecisionTableResult private constructor(
    val status: Status,
) {
    companion object {
        val SUCCESS = DuplicateDecisionTableResult(Status.SUCCESS)
    }
}
