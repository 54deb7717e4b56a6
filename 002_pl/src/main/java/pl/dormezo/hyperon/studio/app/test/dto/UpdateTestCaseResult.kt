/*
 * Carries the status of a test case update, with one shared instance for success.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.app.common.Status

class UpdateTestCaseResult(val status: Status) {

    companion object {
        val SUCCESS = UpdateTestCaseResult(Status.SUCCESS)
    }

}
