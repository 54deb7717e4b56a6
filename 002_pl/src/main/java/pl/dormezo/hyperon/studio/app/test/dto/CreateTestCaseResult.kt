/*
 * Reports the status of a test case creation.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.app.common.Status

class CreateTestCaseResult(
    val status: Status,
) {
    companion object {
        /**
         * One shared instance that always holds Status.SUCCESS.
         */
        val SUCCESS = CreateTestCaseResult(Status.SUCCESS)
    }
}
