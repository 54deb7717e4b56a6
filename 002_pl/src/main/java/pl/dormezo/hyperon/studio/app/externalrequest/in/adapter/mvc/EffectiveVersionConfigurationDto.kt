/*
 * Describes the effective date and the region versions that the generated request should target.
 * Bean-validation constraints cascade from the outer object into each region version and then into
 * its region identifier.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc

import java.util.Date

import javax.validation.Valid
import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

data class EffectiveVersionConfigurationDto(
    val effectiveDate: Date? = null,

    @field:Valid
    val regionVersionIdentifier: Set<RegionVersionIdentifierDto>? = null,
) {

    data class RegionVersionIdentifierDto(
        @field:NotBlank
        var version: String,
        @field:Valid
        val regionIdentifier: RegionIdentifierDto,
    )

    data class RegionIdentifierDto(

        @field:NullOrNotBlank
        val profileCode: String? = null,

        @field:NotBlank
        val regionCode: String,

        )
}
