/*
 * Reports a delete outcome, with status defaulting to Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteTestCaseResult(
    val status: Status = Status.SUCCESS,
) {
    companion object {
        /**
         * As a data class, this equals any default-built instance.
         */
        val SUCCESS = DeleteTestCaseResult()
    }
}
