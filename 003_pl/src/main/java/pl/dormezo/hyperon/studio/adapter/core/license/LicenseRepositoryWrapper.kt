/*
 * Exposes the license JPA repository as plain Kotlin types: a list of all licenses, or one license
 * by number.
 */
package pl.dormezo.hyperon.studio.adapter.core.license

import kotlin.jvm.optionals.getOrNull

import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities.LicenseJPAEntity
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories.LicenseJPARepository

class LicenseRepositoryWrapper(private val licenseJPARepository: LicenseJPARepository) {
    fun findAll(): List<LicenseJPAEntity> = licenseJPARepository.findAll().toList()

    /**
     * Returns null when the repository gives null or an empty Optional.
     */
    fun findByLicenseNumber(licenseNumber: String): LicenseJPAEntity? = licenseJPARepository.findByLicenseNumber(licenseNumber)?.getOrNull()
}
