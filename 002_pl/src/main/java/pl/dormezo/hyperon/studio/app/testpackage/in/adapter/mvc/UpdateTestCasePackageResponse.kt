/*
 * Wraps an update result's status for the HTTP response.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageResult

data class UpdateTestCasePackageResponse(val status: Status) {
    companion object {
        /**
         * Only result.status is carried over into the response.
         */
        fun from(result: UpdateTestCasePackageResult) = UpdateTestCasePackageResponse(
            result.status
        )
    }
}
