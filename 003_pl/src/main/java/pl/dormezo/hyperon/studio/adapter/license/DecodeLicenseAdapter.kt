/*
 * Decodes a license code into a DecodeLicenseResult. The code goes to
 * LicenseServiceWrapper.decode, any Throwable is passed with the code to
 * LicenseErrorHandler.handle, and the decoded DTO is mapped into the result, with dates converted
 * to LocalDateTime.
 */
package pl.dormezo.hyperon.studio.adapter.license

import pl.dormezo.hyperon.license.application.services.dto.LicenseDto
import pl.dormezo.hyperon.studio.adapter.core.license.LicenseServiceWrapper
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseResult
import pl.dormezo.hyperon.studio.app.license.out.port.DecodeLicenseEvent
import pl.dormezo.hyperon.studio.app.license.out.port.DecodeLicensePort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils

class DecodeLicenseAdapter(private val licenseServiceWrapper: LicenseServiceWrapper) : DecodeLicensePort {

    override fun handle(event: DecodeLicenseEvent): DecodeLicenseResult {

        // dto takes the value of whichever branch finishes, which is why it is cast to LicenseDto
        // before mapping.
        val dto = try {
            licenseServiceWrapper.decode(event.licenseCode)
        } catch (t: Throwable) {
            LicenseErrorHandler.handle(t, event.licenseCode)
        }

        return mapToResult(dto as LicenseDto)
    }

    /**
     * validFrom is always converted through DateTimeUtils, and validTo only when it is non-null.
     * All other fields are copied unchanged.
     */
    private fun mapToResult(licenseDto: LicenseDto): DecodeLicenseResult {
        return DecodeLicenseResult(
            validFrom = DateTimeUtils.toLocalDateTime(licenseDto.validFrom),
            validTo = licenseDto.validTo?.let { DateTimeUtils.toLocalDateTime(it) },
            licenseNumber = licenseDto.licenseNumber,
            licensee = licenseDto.licensee,
            permittedCpuCores = licenseDto.permittedCpuCores,
            specialConditions = licenseDto.specialConditions
        )
    }
}
