/*
 * Exposes domain definition operations over HTTP, with each handler turning request parameters
 * into a query or command for DomainFacade. Every handler follows the same chain: log the request
 * through RequestLogger, build the input object, call the facade, then map the result with the
 * response DTO's from factory. The first let discards logRequest's result and only orders logging
 * ahead of the facade call, so a request is logged even if the facade throws. Parameter
 * constraints are declared on DomainRestApi, not here.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import javax.servlet.http.HttpServletResponse

import mu.KotlinLogging

import org.springframework.http.MediaType
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile

import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.ExportDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.GetDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.ImportDomainDefinitionCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionCommand
import pl.dormezo.hyperon.studio.app.hdomain.usecases.DomainFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils

/**
 * The class-level mapping prefixes every route with domain, and Spring joins the paths the same
 * way whether or not a method path starts with a slash.
 */
@RestController
@RequestMapping("domain")
class DomainController(
    private val domainFacade: DomainFacade
) : DomainRestApi {

    private companion object {
        /**
         * Every handler passes this logger to RequestLogger when it logs its request.
         */
        private val logger = KotlinLogging.logger { }
    }

    /**
     * Returns the whole definition for the given profile; RequestParam is required by default, so
     * Spring rejects a request without profileCode before this runs.
     */
    @GetMapping(value = ["definition"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getDomainDefinition(@RequestParam profileCode: String) =
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
            .let { domainFacade.getDomainDefinition(GetDomainDefinitionQuery(profileCode)) }
            .let { GetDomainDefinitionResponse.from(it) }

    /**
     * The facade produces a file and MvcUtils.tempFileContent writes it into the servlet response,
     * so the handler returns no body object.
     */
    @PostMapping(value = ["definition/export"], produces = ["application/studio.octet-stream+json"])
    override fun exportDomainDefinition(@RequestParam profileCode: String, response: HttpServletResponse) =
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
            .let { domainFacade.exportDomainDefinition(ExportDomainDefinitionQuery(profileCode)) }
            .let { MvcUtils.tempFileContent(response, it.file) }

    /**
     * The profile code comes from the query string and the type definition from the JSON body; the
     * request DTO builds the facade command itself.
     */
    @PostMapping(value = ["definition/types"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun createDomainType(
        @RequestParam profileCode: String,
        @RequestBody request: CreateDomainTypeRequest
    ): CreateDomainTypeResponse =
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
            .let { request.toCommand(profileCode) }
            .let { domainFacade.createDomainType(it) }
            .let { CreateDomainTypeResponse.from(it) }

    @PutMapping(
        value = ["definition/types/{code}"],
        consumes = [APPLICATION_JSON_VALUE],
        produces = [APPLICATION_JSON_VALUE]
    )
    /**
     * The path code names the type being updated and goes with profileCode into request.toCommand,
     * so the body alone does not pick the target.
     */
    override fun updateDomainType(
        @PathVariable code: String,
        @RequestParam profileCode: String,
        @RequestBody request: UpdateDomainTypeRequest
    ): UpdateDomainTypeResponse =
        RequestLogger.logRequest(logger, "$request code=$code profileCode=$profileCode")
            .let { request.toCommand(code, profileCode) }
            .let { domainFacade.updateDomainType(it) }
            .let { UpdateDomainTypeResponse.from(it) }

    @DeleteMapping(
        value = ["/definition/types/{code}"],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * Deletes one type, named by its path code within the given profile, and reports the facade's
     * status.
     */
    override fun deleteDomainType(@PathVariable code: String, @RequestParam profileCode: String) =
        RequestLogger.logRequest(logger, "code=$code profileCode=$profileCode")
            .let { DeleteDomainTypeCommand(code, profileCode) }
            .let { domainFacade.deleteDomainType(it) }
            .let { DeleteDomainTypeResponse.from(it) }

    @DeleteMapping(
        value = ["/definition/types"],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * Works like the single delete but covers the whole profile, with profileCode as the only
     * input.
     */
    override fun deleteAllDomainTypes(@RequestParam profileCode: String): DeleteAllDomainTypesResponse =
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
            .let { DeleteAllDomainTypesCommand(profileCode) }
            .let { domainFacade.deleteAllDomainTypes(it) }
            .let { DeleteAllDomainTypesResponse.from(it) }

    @PostMapping(
        value = ["definition/import"],
        consumes = [MediaType.MULTIPART_FORM_DATA_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * The uploaded stream goes into the command as image without being read here, and removeUnused
     * is forwarded as removeUnusedTypeDefinitions; the log line carries the file name the client
     * sent.
     */
    override fun importDomainDefinition(
        @RequestParam file: MultipartFile,
        @RequestParam profileCode: String,
        @RequestParam removeUnused: Boolean
    ) = RequestLogger.logRequest(logger, "fileName=${file.originalFilename} profileCode=$profileCode removeUnused=$removeUnused ")
        .let {
            ImportDomainDefinitionCommand(
                image = file.inputStream,
                profileCode = profileCode,
                removeUnusedTypeDefinitions = removeUnused
            )
        }
        .let { domainFacade.importDomainDefinition(it) }
        .let { ImportDomainDefinitionResponse.from(it) }

    @PostMapping(
        value = ["definition/import/verify"],
        consumes = [MediaType.MULTIPART_FORM_DATA_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * Takes the same inputs as import but calls the facade's verify operation and maps the result
     * to a verify-specific response.
     */
    override fun verifyImportDomainDefinition(
        @RequestParam file: MultipartFile,
        @RequestParam profileCode: String,
        @RequestParam removeUnused: Boolean
    ) = RequestLogger.logRequest(logger, "fileName=${file.originalFilename} profileCode=$profileCode removeUnused=$removeUnused ")
        .let {
            VerifyImportDomainDefinitionCommand(
                image = file.inputStream,
                profileCode = profileCode,
                removeUnusedTypeDefinitions = removeUnused
            )
        }
        .let { domainFacade.verifyImportDomainDefinition(it) }
        .let { VerifyImportDomainDefinitionResponse.from(it) }
}
