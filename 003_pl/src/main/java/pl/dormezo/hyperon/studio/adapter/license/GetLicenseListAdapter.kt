/*
 * Lists stored licenses by reading every LicenseJPAEntity from LicenseRepositoryWrapper and
 * mapping each one to a domain License. The repository's order is kept, and an empty repository
 * gives an empty list.
 */
package pl.dormezo.hyperon.studio.adapter.license

import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities.LicenseJPAEntity
import pl.dormezo.hyperon.studio.adapter.core.license.LicenseRepositoryWrapper
import pl.dormezo.hyperon.studio.app.license.out.port.GetLicenseListPort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.license.License

/**
 * Adapter to GetLicenseList use case
 */
class GetLicenseListAdapter(private val licenseRepositoryWrapper: LicenseRepositoryWrapper) : GetLicenseListPort {

    override fun handle(): List<License> {
        return licenseRepositoryWrapper.findAll().map(::mapLicense)
    }

    /**
     * The mapping matches the one the decode adapter uses for its result. validFrom is always
     * converted through DateTimeUtils, validTo is converted only when non-null, and the other
     * fields are copied unchanged.
     */
    private fun mapLicense(licenseDto: LicenseJPAEntity): License {
        return License(
                validFrom = DateTimeUtils.toLocalDateTime(licenseDto.validFrom),
                validTo = licenseDto.validTo?.let{DateTimeUtils.toLocalDateTime(it)},
                licenseNumber = licenseDto.licenseNumber,
                licensee = licenseDto.licensee,
                permittedCpuCores = licenseDto.permittedCpuCores,
                specialConditions = licenseDto.specialConditions
        )
    }
}
