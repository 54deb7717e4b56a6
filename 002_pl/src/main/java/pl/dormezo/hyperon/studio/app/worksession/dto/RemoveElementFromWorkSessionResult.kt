/*
 * Outcome of an element removal, carrying only a status that defaults to success.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import pl.dormezo.hyperon.studio.app.common.Status

class RemoveElementFromWorkSessionResult {

    val status: Status

    constructor(status: Status = Status.SUCCESS) {
        this.status = status
    }

    companion object {

        /**
         * Shared instance built with the default status.
         */
        val SUCCESS: RemoveElementFromWorkSessionResult = RemoveElementFromWorkSessionResult()
    }
}
