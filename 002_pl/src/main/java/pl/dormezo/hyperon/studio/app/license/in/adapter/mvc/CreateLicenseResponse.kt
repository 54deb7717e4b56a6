/*
 * Exposes a CreateLicenseResult as the response body; from copies only its status into the single
 * field.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseResult

data class CreateLicenseResponse(
        val status: Status
) {
    companion object {
        fun from(result: CreateLicenseResult): CreateLicenseResponse {
            return CreateLicenseResponse(result.status)
        }
    }
}
