/*
 * Outcome of a create call; SUCCESS is one shared instance wrapping Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateTestCasePackageResult(val status: Status) {
    companion object {
        val SUCCESS = CreateTestCasePackageResult(Status.SUCCESS)
    }
}
