/*
 * Builds the HTTP response for creating a test case by copying only the result's status, and its
 * factory can be called only inside this module.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.test.dto.CreateTestCaseResult

data class CreateTestCaseResponse(
    val status: Status
) {

    companion object {
        internal fun from(result: CreateTestCaseResult): CreateTestCaseResponse = CreateTestCaseResponse(result.status)
    }

}
