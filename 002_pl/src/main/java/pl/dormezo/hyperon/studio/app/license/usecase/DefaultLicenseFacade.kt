/*
 * Implements LicenseFacade by pure delegation: each of the four operations forwards its input to
 * the matching use case and returns that result unchanged. Authorization checks and port calls
 * happen inside the use cases, so this class adds no checks, mapping or error handling of its own.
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

/**
 * The four use cases are injected as concrete classes, so each must already be built with its own
 * port and AuthorizationFacade before this facade can be constructed.
 */
class DefaultLicenseFacade(
    private val decodeLicenseUseCase: DecodeLicenseUseCase,
    private val getLicenseListUseCase: GetLicenseListUseCase,
    private val createLicenseUseCase: CreateLicenseUseCase,
    private val deleteLicenseUseCase: DeleteLicenseUseCase,
) : LicenseFacade {

    override fun decodeLicense(input: DecodeLicenseCommand): DecodeLicenseResult =
        decodeLicenseUseCase.handle(input)

    override fun getLicenseList(input: GetLicenseListQuery): List<GetLicenseResult> =
        getLicenseListUseCase.handle(input)

    override fun createLicense(input: CreateLicenseCommand): CreateLicenseResult =
        createLicenseUseCase.handle(input)

    override fun deleteLicense(input: DeleteLicenseCommand): DeleteLicenseResult =
        deleteLicenseUseCase.handle(input)
}
