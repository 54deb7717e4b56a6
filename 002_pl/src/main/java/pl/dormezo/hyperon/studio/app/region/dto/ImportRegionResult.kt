/*
 * Status of importing regions; SUCCESS wraps Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ImportRegionResult(val status: Status) {
    companion object {
        val SUCCESS = ImportRegionResult(Status.SUCCESS)
    }
}
