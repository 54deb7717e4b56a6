/*
 * Declares the four license endpoints with their OpenAPI tag and summaries, and carries the
 * validation annotations that the controller inherits.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.validation.annotation.Validated

@Tag(name = "Licenses")
@Validated
interface LicenseRestApi {

    @Operation(summary = "Decodes license")
    fun decodeLicense(@Valid request: DecodeLicenseRequest): DecodeLicenseResponse

    @Operation(summary = "Returns license list")
    fun getLicenseList(): List<GetLicenseResponse>

    @Operation(summary = "Creates license")
    fun createLicense(@Valid request: CreateLicenseRequest): CreateLicenseResponse

    @Operation(summary = "Deletes license")
    fun deleteLicense(@NotBlank number: String): DeleteLicenseResponse
}
