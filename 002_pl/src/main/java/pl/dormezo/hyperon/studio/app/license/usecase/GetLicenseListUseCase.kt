/*
 * Lists licenses: after the access check it loads License domain objects from the outbound port
 * and maps each one to a GetLicenseResult, measured against one shared current time.
 */
package pl.dormezo.hyperon.studio.app.license.usecase

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseListQuery
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseResult
import pl.dormezo.hyperon.studio.app.license.out.port.GetLicenseListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.license.License

class GetLicenseListUseCase(
    private val getLicenseListPort: GetLicenseListPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetLicenseListQuery, List<GetLicenseResult>> {

    override fun handle(input: GetLicenseListQuery): List<GetLicenseResult> {
        // A refusal must come as an exception, because the return value is ignored and the port is
        // called next.
        authorizationFacade.checkGetLicensesAccess()

        val licenses = getLicenseListPort.handle()
        return licenses.toResults()
    }

    private fun List<License>.toResults(): List<GetLicenseResult> {
        // One timestamp is taken per call and shared by every mapped item, so all results in a
        // list use the same instant; an empty list maps to an empty list.
        val now = LocalDateTime.now()
        return map { GetLicenseResult.from(it, now) }
    }

}
