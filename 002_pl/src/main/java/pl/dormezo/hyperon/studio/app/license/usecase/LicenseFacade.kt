/*
 * Extends the inbound LicensePort with the same four license operations, redeclared without
 * change, so the application layer exposes one facade type, which DefaultLicenseFacade implements
 * by delegating to the use cases.
 */
package pl.dormezo.hyperon.studio.app.license.usecase

import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseResult
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseResult
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseResult
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseListQuery
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseResult
import pl.dormezo.hyperon.studio.app.license.`in`.port.LicensePort

/**
 * Redeclaring the overrides adds no new members, so any implementation of this interface can also
 * be used wherever a LicensePort is required.
 */
interface LicenseFacade : LicensePort {

    override fun decodeLicense(input: DecodeLicenseCommand): DecodeLicenseResult

    override fun getLicenseList(input: GetLicenseListQuery): List<GetLicenseResult>

    override fun createLicense(input: CreateLicenseCommand): CreateLicenseResult

    override fun deleteLicense(input: DeleteLicenseCommand): DeleteLicenseResult
}
