/*
 * Wraps the status of a package creation result as the response body; from copies only that
 * status.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageResult

data class CreateTestCasePackageResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateTestCasePackageResult) = CreateTestCasePackageResponse(result.status)
    }
}
