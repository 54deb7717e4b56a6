package pl.dormezo.hyperon.studio.app.common.setup

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths

import javax.annotation.PostConstruct

import kotlin.text.Charsets

import mu.KotlinLogging

import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.stereotype.Component

import pl.dormezo.hyperon.license.application.services.LicenseService
import pl.dormezo.hyperon.license.application.services.dto.ActivateLicenseRequestDto
import pl.dormezo.hyperon.license.domain.model.LicenseAlreadyActivatedException

/**
 * Component responsible for the automatic import of licenses during the system setup and initialization phase.
 * This component is conditionally enabled based on the configuration property
 * `oblevik.studio.setup.license-import.enabled` being set to `true`.
 *
 * The process retrieves a license from a file located at the path provided in the configuration property
 * `oblevik.studio.setup.license-import.path`.
 * If the license is already activated, a log entry is made and the process is skipped.
 * If a required file is not found or cannot be read, an error is logged and the exception is rethrown.
 *
 * The main entry point is the `importLicense` method which is marked with the `@PostConstruct` annotation,
 * ensuring that it is automatically executed after dependency injection is complete.
 */
@Component
@ConditionalOnProperty(name = ["oblevik.studio.setup.license-import.enabled"], havingValue = "true")
class DefaultLicenseImportHandler(
    val licenseService: LicenseService,
    @Value("\${oblevik.studio.setup.license-import.path}") val licensePath: String,
) {

    private companion object {
        val log = KotlinLogging.logger {}
    }

    @PostConstruct
    fun importLicense() {
        log.info("Importing license from path {} ", licensePath)
        // Only IOException is logged here; rethrowing it from a PostConstruct method fails bean
        // creation and so stops startup. Other exceptions from activation pass through without
        // this log entry.
        try {
            tryImportLicense()
        } catch (e: IOException) {
            log.error("License file under the path {} not found or file corrupted.", licensePath)
            throw e
        }
    }

    private fun tryImportLicense() {
        // The whole file content is taken as the license, decoded as UTF-8 and not trimmed.
        val bytes = Files.readAllBytes(Paths.get(licensePath))
        val license = String(bytes, Charsets.UTF_8)
        // An already active license is not treated as an error, so restarting with import still
        // enabled keeps working.
        try {
            licenseService.activate(ActivateLicenseRequestDto.builder().license(license).build())
        } catch (e: LicenseAlreadyActivatedException) {
            log.info("License already activated. Skipping...")
        }
    }
}
