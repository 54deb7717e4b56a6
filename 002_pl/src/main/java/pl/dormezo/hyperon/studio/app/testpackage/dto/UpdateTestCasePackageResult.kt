/*
 * Reports the outcome of an update as a single Status.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateTestCasePackageResult(
    val status: Status
) {
    companion object {
        /**
         * A shared instance, so a successful update needs no new result object.
         */
        val SUCCESS: UpdateTestCasePackageResult = UpdateTestCasePackageResult(Status.SUCCESS)
    }

}
