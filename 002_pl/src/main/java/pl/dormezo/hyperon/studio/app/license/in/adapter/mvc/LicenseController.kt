/*
 * Exposes license decoding, listing, creation and deletion over HTTP under the licenses path. Each
 * handler follows the same sequence: log the request, wrap the input in a command or query object,
 * pass it to the single LicenseFacade, then convert the facade result into a response DTO. The
 * controller keeps no state beyond the facade and a logger. Its parameter constraints and API
 * documentation come from the LicenseRestApi interface it implements.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger.logRequest
import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.GetLicenseListQuery
import pl.dormezo.hyperon.studio.app.license.usecase.LicenseFacade

@RestController
@RequestMapping("licenses")
internal class LicenseController(private val licenseFacade: LicenseFacade) : LicenseRestApi {

    private companion object {
        private val logger = KotlinLogging.logger {}
    }

    /**
     * Handles POST licenses/decode. No consumes value is declared, so the mapping does not
     * restrict the request Content-Type.
     */
    @PostMapping(value = ["decode"], produces = ["application/json"])
    override fun decodeLicense(@RequestBody request: DecodeLicenseRequest): DecodeLicenseResponse {
        logger.logRequest("licenseCode=${request.licenseCode}")
        val command = DecodeLicenseCommand(licenseCode = request.licenseCode)
        val result = licenseFacade.decodeLicense(command)

        return DecodeLicenseResponse.from(result)
    }

    @GetMapping(produces = ["application/json"])
    override fun getLicenseList(): List<GetLicenseResponse> {
        logger.logRequest()
        // Sends an empty query, so the facade decides which licenses to return. An empty result is
        // returned as an empty JSON array.
        return licenseFacade.getLicenseList(GetLicenseListQuery()).map { GetLicenseResponse.from(it) }
    }

    @PostMapping(consumes = ["application/json"], produces = ["application/json"])
    override fun createLicense(@RequestBody request: CreateLicenseRequest): CreateLicenseResponse {
        logger.logRequest(request)
        val command = CreateLicenseCommand(request.license)
        val result = licenseFacade.createLicense(command)

        return CreateLicenseResponse.from(result)
    }

    /**
     * The path segment after licenses/ becomes the license number; for example, DELETE
     * licenses/ABC-1 passes ABC-1 to DeleteLicenseCommand.
     */
    @DeleteMapping(value = ["{number}"], produces = ["application/json"])
    override fun deleteLicense(@PathVariable number: String): DeleteLicenseResponse {
        logger.logRequest("number=$number")
        val command = DeleteLicenseCommand(number)
        val result = licenseFacade.deleteLicense(command)

        return DeleteLicenseResponse.from(result)
    }
}
