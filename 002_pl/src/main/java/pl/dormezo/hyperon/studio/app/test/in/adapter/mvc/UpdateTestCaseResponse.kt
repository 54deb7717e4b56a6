/*
 * Wraps the status of an UpdateTestCaseResult for the caller; from copies just that status field.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseResult

data class UpdateTestCaseResponse(val status: Status) {
    internal companion object {
        internal fun from(result: UpdateTestCaseResult) =
                UpdateTestCaseResponse(status = result.status)
    }
}
