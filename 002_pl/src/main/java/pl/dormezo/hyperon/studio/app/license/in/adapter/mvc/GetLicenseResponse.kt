/*
 * Maps a license lookup result from the use-case layer onto the JSON shape returned by the
 * licenses endpoints; both timestamps appear in the OpenAPI schema as strings with an example
 * value.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseResult
import java.time.LocalDateTime

data class GetLicenseResponse(

    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val validFrom: LocalDateTime,

    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val validTo: LocalDateTime?,

    val active: Boolean,
    val licenseNumber: String,
    val license: String,
    val permittedCpuCores: Int?,
    val specialConditions: String?

) {
    companion object {

        /**
         * Copies each field as is, with no conversion or defaults, so a null validTo,
         * permittedCpuCores or specialConditions stays null in the response.
         */
        fun from(result: GetLicenseResult): GetLicenseResponse {
            return GetLicenseResponse(
                validFrom = result.validFrom,
                validTo = result.validTo,
                active = result.active,
                licenseNumber = result.licenseNumber,
                license = result.license,
                permittedCpuCores = result.permittedCpuCores,
                specialConditions = result.specialConditions
            )
        }
    }
}
