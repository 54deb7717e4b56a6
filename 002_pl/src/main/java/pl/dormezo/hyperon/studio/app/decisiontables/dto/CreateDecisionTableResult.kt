/*
 * Wraps a single status, and the companion offers a shared instance that already holds
 * Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateDecisionTableResult(
    val status: Status
) {
    companion object {
        val SUCCESS = CreateDecisionTableResult(Status.SUCCESS)
    }
}
