/*
 * Exposes a DeleteLicenseResult as the response body in the same shape as CreateLicenseResponse;
 * from copies only its status.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseResult

data class DeleteLicenseResponse(
        val status: Status
) {
    companion object {
        fun from(result: DeleteLicenseResult): DeleteLicenseResponse {
            return DeleteLicenseResponse(result.status)
        }
    }
}
