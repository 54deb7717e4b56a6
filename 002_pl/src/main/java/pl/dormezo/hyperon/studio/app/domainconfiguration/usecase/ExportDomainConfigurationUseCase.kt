/*
 * Exports a profile's domain configuration as a file named with an .xml extension. After an access
 * check, the query becomes an export event and the port returns the content as text. That text is
 * wrapped as bytes, together with a generated file name and SUCCESS status.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import java.nio.charset.Charset
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import org.springframework.core.io.ByteArrayResource

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ExportDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ExportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class ExportDomainConfigurationUseCase(
    private val exportDomainConfigurationPort: ExportDomainConfigurationPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportDomainConfigurationQuery, ExportDomainConfigurationResult> {

    override fun handle(input: ExportDomainConfigurationQuery): ExportDomainConfigurationResult {
        authorizationFacade.checkExportDomainConfigurationAccess(input.profileCode)

        val request = ExportDomainConfigurationEvent.from(input)
        val export = exportDomainConfigurationPort.handle(request)

        return ExportDomainConfigurationResult(
            Status.SUCCESS,
            prepareFileName(input.profileCode),
            ByteArrayResource(export.content.toByteArray(Charset.defaultCharset()))
        )
    }

    private fun prepareFileName(profileCode: String): String {
        // The timestamp comes from the system clock in the default time zone. For profile code P1
        // the name is domain_, then eight date digits, a dash, six time digits, and _P1.xml.
        val dateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))
        return "domain_${dateTime}_${profileCode}.xml"
    }
}
