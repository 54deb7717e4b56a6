/*
 * Outcome of a delete call; SUCCESS is one shared instance wrapping Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteTestCasePackageResult(val status: Status) {
    companion object {
        val SUCCESS = DeleteTestCasePackageResult(Status.SUCCESS)
    }
}
