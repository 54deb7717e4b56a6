/*
 * Wraps the status of a delete result for the HTTP response, and its internal factory takes
 * nothing else from the result.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.test.dto.DeleteTestCaseResult

data class DeleteTestCaseResponse(val status: Status) {

    companion object {
        internal fun from(result: DeleteTestCaseResult): DeleteTestCaseResponse = DeleteTestCaseResponse(result.status)
    }

}
