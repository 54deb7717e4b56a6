/*
 * Declares the inbound contract for license work: decoding a license code, listing licenses, and
 * creating and deleting a license. Each method takes one command or query object and returns a
 * result type, so a caller depends only on these data types and not on the outbound ports or use
 * cases behind them.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.port

import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseResult
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseResult
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseResult
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseListQuery
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseResult

interface LicensePort {

    fun decodeLicense(input: DecodeLicenseCommand): DecodeLicenseResult

    fun getLicenseList(input: GetLicenseListQuery): List<GetLicenseResult>

    fun createLicense(input: CreateLicenseCommand): CreateLicenseResult

    fun deleteLicense(input: DeleteLicenseCommand): DeleteLicenseResult
}
