/*
 * Maps a DecodeLicenseResult field by field into the response body; unlike GetLicenseResult, it
 * has no derived active flag.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.adapter.mvc

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseResult

data class DecodeLicenseResponse(
        val validFrom: LocalDateTime,
        val validTo: LocalDateTime?,
        val licenseNumber: String,
        val license: String,
        val permittedCpuCores: Int?,
        val specialConditions: String?
) {
    companion object {
        /**
         * The result's licensee goes out under the name license. validTo, permittedCpuCores and
         * specialConditions pass through as they are, so any that are null stay null.
         */
        fun from(result: DecodeLicenseResult): DecodeLicenseResponse {
            return DecodeLicenseResponse(
                    validFrom = result.validFrom,
                    validTo = result.validTo,
                    licenseNumber = result.licenseNumber,
                    license = result.licensee,
                    permittedCpuCores = result.permittedCpuCores,
                    specialConditions = result.specialConditions
            )
        }
    }
}
