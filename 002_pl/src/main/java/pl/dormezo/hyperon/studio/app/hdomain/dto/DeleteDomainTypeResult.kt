/*
 * Holds a Status for a delete; not a data class, so equality compares references.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.common.Status

class DeleteDomainTypeResult(
        val status: Status
) {
    companion object {
        val SUCCESS = DeleteDomainTypeResult(Status.SUCCESS)
    }
}
