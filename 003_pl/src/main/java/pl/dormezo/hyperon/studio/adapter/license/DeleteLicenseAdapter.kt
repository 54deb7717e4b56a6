/*
 * Deactivates a license given its license number. The number is looked up through
 * LicenseRepositoryWrapper, and the found entity's id, not the number, is passed to
 * LicenseServiceWrapper.deactivate.
 */
package pl.dormezo.hyperon.studio.adapter.license

import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities.LicenseJPAEntity
import pl.dormezo.hyperon.studio.adapter.core.license.LicenseRepositoryWrapper
import pl.dormezo.hyperon.studio.adapter.core.license.LicenseServiceWrapper
import pl.dormezo.hyperon.studio.adapter.license.exception.LicenseNotFoundException
import pl.dormezo.hyperon.studio.app.license.out.port.DeleteLicenseEvent
import pl.dormezo.hyperon.studio.app.license.out.port.DeleteLicensePort

class DeleteLicenseAdapter(private val licenseRepositoryWrapper: LicenseRepositoryWrapper,
                           private val licenseServiceWrapper: LicenseServiceWrapper
) : DeleteLicensePort {

    override fun handle(event: DeleteLicenseEvent) {
        getLicenseOrThrow(event.licenseNumber).let {
            licenseServiceWrapper.deactivate(it.id)
        }
    }

    /**
     * Returns the stored entity, or throws LicenseNotFoundException carrying the number when the
     * repository yields null. An unknown number therefore never reaches deactivate.
     */
    private fun getLicenseOrThrow(licenseNumber: String): LicenseJPAEntity {
        return licenseRepositoryWrapper.findByLicenseNumber(licenseNumber)
                ?: throw LicenseNotFoundException(licenseNumber)
    }
}
