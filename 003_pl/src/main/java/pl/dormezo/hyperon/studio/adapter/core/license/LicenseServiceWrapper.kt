/*
 * Turns plain license codes and ids into the request objects the license service expects, for
 * verification, activation and deactivation. Each public method builds its request in a private
 * helper and passes it straight on.
 */
package pl.dormezo.hyperon.studio.adapter.core.license

import pl.dormezo.hyperon.license.application.services.LicenseService
import pl.dormezo.hyperon.license.application.services.dto.ActivateLicenseRequestDto
import pl.dormezo.hyperon.license.application.services.dto.DeactivateLicensesRequestDto
import pl.dormezo.hyperon.license.application.services.dto.LicenseDto
import pl.dormezo.hyperon.license.application.services.dto.VerifyLicenseRequestDto

class LicenseServiceWrapper(private val licenseService: LicenseService) {
    /**
     * Decoding runs a full verification and keeps only the license data from its result.
     */
    fun decode(licenseCode: String): LicenseDto = licenseService.verify(verifyLicenseRequestDto(licenseCode)).licenseDto

    private fun verifyLicenseRequestDto(licenseCode: String): VerifyLicenseRequestDto =
        VerifyLicenseRequestDto.builder().encodedLicense(licenseCode).build()


    fun activate(licenseCode: String) {
        licenseService.activate(buildActivationRequest(licenseCode))
    }

    fun deactivate(id: Int) {
        licenseService.deactivate(buildDeactivationRequest(id))
    }

    private fun buildActivationRequest(licenseCode: String): ActivateLicenseRequestDto {
        return ActivateLicenseRequestDto.builder()
            .license(licenseCode)
            .build()
    }

    /**
     * The request takes a list of ids, but here it always holds exactly the one id passed in.
     */
    private fun buildDeactivationRequest(id: Int): DeactivateLicensesRequestDto {
        return DeactivateLicensesRequestDto.builder()
            .ids(listOf(id))
            .build()
    }
}
