/*
 * Outcome of an update. SUCCESS is a shared instance whose status defaults to Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.externalsource.dto

import pl.dormezo.hyperon.studio.app.common.Status

class UpdateExternalSourceResult(val status: Status = Status.SUCCESS) {
    companion object {
        val SUCCESS = UpdateExternalSourceResult()
    }
}
