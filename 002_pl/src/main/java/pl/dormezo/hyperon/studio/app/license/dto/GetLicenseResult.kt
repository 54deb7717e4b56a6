/*
 * Builds a read view of a License at a caller-supplied time, copying its fields and deriving
 * whether it is still active.
 */
package pl.dormezo.hyperon.studio.app.license.dto

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.license.License

data class GetLicenseResult(
        var validFrom: LocalDateTime,
        val validTo: LocalDateTime?,
        val active: Boolean,
        val licenseNumber: String,
        val license: String,
        val permittedCpuCores: Int?,
        val specialConditions: String?
) {
    companion object {
        /**
         * active is true when validTo is null or now is strictly before validTo. For example, with
         * validTo at 12:00, now at 11:59 gives true and now at 12:00 gives false. The licensee is
         * exposed under the name license.
         */
        fun from(license: License, now: LocalDateTime): GetLicenseResult {
            return GetLicenseResult(
                    validFrom = license.validFrom,
                    validTo = license.validTo,
                    active = (license.validTo == null || now.isBefore(license.validTo)),
                    licenseNumber = license.licenseNumber,
                    license = license.licensee,
                    permittedCpuCores = license.permittedCpuCores,
                    specialConditions = license.specialConditions
            )
        }
    }
}
