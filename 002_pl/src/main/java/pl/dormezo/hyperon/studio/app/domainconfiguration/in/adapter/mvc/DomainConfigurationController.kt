/*
 * Serves the domain configuration operations over HTTP under "domain/configuration", and every
 * endpoint is scoped by a required profileCode request parameter. Each handler takes the same
 * path: it logs the request through RequestLogger, builds a query or command from the body, path
 * or parameters, passes it to the single injected DomainConfigurationFacade, and maps the facade's
 * result with the matching response type's from method. Several lookups use POST with a JSON body
 * because they take a path or collection path. Export returns a file resource and the two import
 * endpoints read an uploaded multipart file. The controller keeps no state apart from the facade
 * and a shared logger, so the handlers do not depend on one another or on call order.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import mu.KotlinLogging

import org.springframework.core.io.Resource
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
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
import pl.dormezo.hyperon.studio.app.domainconfiguration.DomainConfigurationFacade
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ImportDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.VerifyImportDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationAttributeTreeQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCollectionDetailsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCopyableElementsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationElementDetailsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationReferableElementsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationTreeQuery
import pl.dormezo.hyperon.studio.app.utils.MvcUtils

/**
 * Spring registers this class as a REST controller, so handler return values are written straight
 * to the response body, and every mapping below is relative to "domain/configuration". Each
 * handler overrides a method of DomainConfigurationRestApi, so any signature change must be made
 * in both places.
 */
@RestController
@RequestMapping("domain/configuration")
class DomainConfigurationController(
    private val domainConfigurationFacade: DomainConfigurationFacade,
) : DomainConfigurationRestApi {

    companion object {
        /**
         * One logger for the class, held in the companion object so it is created once and shared
         * by every handler's RequestLogger call.
         */
        private val logger = KotlinLogging.logger { }
    }

    @GetMapping(value = ["tree"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getDomainConfigurationTree(@RequestParam profileCode: String): GetDomainConfigurationTreeResponse {
        // There is no body here, so the profile code is the only input written to the log.
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val query = GetDomainConfigurationTreeQuery(
            profileCode = profileCode,
        )
        val domainConfigurationTree = domainConfigurationFacade.getDomainConfigurationTree(query)
        return GetDomainConfigurationTreeResponse.from(domainConfigurationTree)
    }

    /**
     * This lookup is mapped to POST so the element path can travel in a JSON body rather than in
     * the query string.
     */
    @PostMapping(value = ["collection/details"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getDomainConfigurationCollectionDetails(
        @RequestBody request: GetDomainConfigurationCollectionDetailsRequest,
        @RequestParam profileCode: String,
    ): GetDomainConfigurationCollectionDetailsResponse {
        // The log line combines the request's string form with the profile code, which arrives
        // separately as a query parameter.
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val query = GetDomainConfigurationCollectionDetailsQuery(
            path = request.path,
            profileCode = profileCode,
        )
        // The facade receives the path from the body together with the profile code, and only the
        // mapped response leaves this method.
        val domainConfigurationCollectionDetails = domainConfigurationFacade.getDomainConfigurationCollectionDetails(query)
        return GetDomainConfigurationCollectionDetailsResponse.from(domainConfigurationCollectionDetails)
    }

    @PostMapping(value = ["element/details"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getDomainConfigurationElementDetails(
        @RequestBody request: GetDomainConfigurationElementDetailsRequest,
        @RequestParam profileCode: String,
    ): GetDomainConfigurationElementDetailsResponse {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val query = GetDomainConfigurationElementDetailsQuery(
            path = request.path,
            profileCode = profileCode,
        )
        val domainConfigurationElementDetails = domainConfigurationFacade.getDomainConfigurationElementDetails(query)
        return GetDomainConfigurationElementDetailsResponse.from(domainConfigurationElementDetails)
    }

    /**
     * This mirrors the tree endpoint, with a single profileCode input, but calls a separate facade
     * method and returns an attribute-oriented response.
     */
    @GetMapping(value = ["attribute-tree"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getDomainConfigurationAttributeTree(@RequestParam profileCode: String): GetDomainConfigurationAttributeTreeResponse {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val query = GetDomainConfigurationAttributeTreeQuery(
            profileCode = profileCode,
        )
        val domainConfigurationAttributeTree = domainConfigurationFacade.getDomainConfigurationAttributeTree(query)
        return GetDomainConfigurationAttributeTreeResponse.from(domainConfigurationAttributeTree)
    }

    /**
     * This endpoint uses collectionPath, not path, so clients of the two lookup families must send
     * different body fields.
     */
    @PostMapping(value = ["references/available"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getDomainConfigurationReferableElements(
        @RequestBody request: GetDomainConfigurationReferableElementsRequest,
        @RequestParam profileCode: String,
    ): GetDomainConfigurationReferableElementsResponse {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val query = GetDomainConfigurationReferableElementsQuery(
            collectionPath = request.collectionPath,
            profileCode = profileCode
        )
        val domainConfigurationReferableElements = domainConfigurationFacade.getDomainConfigurationReferableElements(query)
        return GetDomainConfigurationReferableElementsResponse.from(domainConfigurationReferableElements)
    }

    /**
     * This follows the same shape as the referable-elements lookup, including collectionPath, but
     * asks the facade for copyable elements instead.
     */
    @PostMapping(value = ["elements/copy/available"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getDomainConfigurationCopyableElements(
        @RequestBody request: GetDomainConfigurationCopyableElementsRequest,
        @RequestParam profileCode: String,
    ): GetDomainConfigurationCopyableElementsResponse {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val query = GetDomainConfigurationCopyableElementsQuery(
            collectionPath = request.collectionPath,
            profileCode = profileCode
        )
        val domainConfigurationCopyableElements = domainConfigurationFacade.getDomainConfigurationCopyableElements(query)
        return GetDomainConfigurationCopyableElementsResponse.from(domainConfigurationCopyableElements)
    }

    @PostMapping(value = ["elements"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun createDomainConfigurationElementHeader(
        @RequestParam profileCode: String,
        @RequestBody request: CreateDomainConfigurationElementHeaderRequest,
    ): CreateDomainConfigurationElementHeaderResponse {
        // Only the body is logged here, so the profile code goes to the facade inside the command
        // but does not appear in this log line.
        RequestLogger.logRequest(logger, request)

        // The request type builds its own command, and profileCode is merged in there rather than
        // in the controller.
        val command = request.toCommand(profileCode)
        val result = domainConfigurationFacade.createDomainConfigurationElementHeader(command)
        return CreateDomainConfigurationElementHeaderResponse.from(result)
    }

    @PostMapping(value = ["references"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun createDomainConfigurationElementReference(
        @RequestParam profileCode: String,
        @RequestBody request: CreateDomainConfigurationElementReferenceRequest,
    ): CreateDomainConfigurationElementReferenceResponse {
        // This logs the body alone, as the header-creation handler does.
        RequestLogger.logRequest(logger, request)

        val command = request.toCommand(profileCode)
        val result = domainConfigurationFacade.createDomainConfigurationElementReference(command)
        return CreateDomainConfigurationElementReferenceResponse.from(result)
    }

    @PostMapping(value = ["elements/clone"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun cloneDomainConfigurationElement(
        @RequestBody request: CloneDomainConfigurationElementRequest,
        @RequestParam profileCode: String,
    ): CloneDomainConfigurationElementResponse {
        // Unlike the create handlers, clone logs the profile code alongside the body.
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val command = request.toCommand(profileCode)

        val result = domainConfigurationFacade.cloneDomainConfigurationElement(command)
        return CloneDomainConfigurationElementResponse.from(result)
    }

    /**
     * The element code comes from the URL path and is combined with the body and profile code when
     * the command is built.
     */
    @PutMapping(value = ["elements/{code}"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun updateDomainConfigurationElementHeader(
        @RequestParam profileCode: String,
        @PathVariable(name = "code") code: String,
        @RequestBody request: UpdateDomainConfigurationElementHeaderRequest,
    ): UpdateDomainConfigurationElementHeaderResponse {
        RequestLogger.logRequest(logger, request)

        // toCommand takes the code first and the profile code second, so swapping these two String
        // arguments would compile but produce the wrong command.
        val command = request.toCommand(code, profileCode)
        val result = domainConfigurationFacade.updateDomainConfigurationElementHeader(command)
        return UpdateDomainConfigurationElementHeaderResponse.from(result)
    }

    /**
     * This PUT has no code in its path, so the body alone must identify the element being updated.
     */
    @PutMapping(value = ["elements"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun updateDomainConfigurationElement(
        @RequestParam profileCode: String,
        @RequestBody request: UpdateDomainConfigurationElementRequest,
    ): UpdateDomainConfigurationElementResponse {
        RequestLogger.logRequest(logger, request)

        val command = request.toCommand(profileCode)
        val result = domainConfigurationFacade.updateDomainConfigurationElement(command)
        return UpdateDomainConfigurationElementResponse.from(result)
    }

    /**
     * The response uses the custom type "application/studio.octet-stream+json", so a client whose
     * Accept header excludes it gets a content negotiation error from Spring rather than a file.
     */
    @PostMapping(value = ["export"], produces = ["application/studio.octet-stream+json"])
    override fun exportDomainConfiguration(@RequestParam profileCode: String): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")

        val query = ExportDomainConfigurationQuery(profileCode)
        val result = domainConfigurationFacade.exportDomainConfiguration(query)

        // A 200 OK builder is handed to MvcUtils together with the result's file name and content,
        // and MvcUtils builds the final entity from them.
        val builder = ResponseEntity.ok()
        return MvcUtils.byteArrayResource(builder, result.fileName, result.resource)
    }

    /**
     * The endpoint accepts only multipart form data, and the file, profileCode and removeUnused
     * are all required parameters, with removeUnused converted from text to Boolean by Spring.
     */
    @PostMapping(
        "import",
        consumes = [MediaType.MULTIPART_FORM_DATA_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE],
    )
    override fun importDomainConfiguration(
        @RequestParam file: MultipartFile,
        @RequestParam profileCode: String,
        @RequestParam removeUnused: Boolean,
    ): ImportDomainConfigurationResponse {
        // Only the uploaded file's original name is logged, never its content; the trailing space
        // inside the message is written to the log as is.
        RequestLogger.logRequest(logger, "fileName=${file.originalFilename} profileCode=$profileCode removeUnused=$removeUnused ")

        // The command carries the upload's input stream, so the facade reads the file during this
        // call. Spring's multipart storage only lives for the request.
        val command = ImportDomainConfigurationCommand(
            file.inputStream,
            profileCode,
            removeUnused,
        )
        val result = domainConfigurationFacade.importDomainConfiguration(command)
        return ImportDomainConfigurationResponse.from(result)
    }

    /**
     * This takes the same three inputs as import but declares the custom octet-stream+json
     * response type, and it returns a verification result instead of performing the import.
     */
    @PostMapping(
        value = ["import/verify"],
        consumes = [MediaType.MULTIPART_FORM_DATA_VALUE],
        produces = ["application/studio.octet-stream+json"],
    )
    override fun verifyImportDomainConfiguration(
        @RequestParam file: MultipartFile,
        @RequestParam profileCode: String,
        @RequestParam removeUnused: Boolean,
    ): VerifyImportDomainConfigurationResponse {
        RequestLogger.logRequest(logger, "fileName=${file.originalFilename} profileCode=$profileCode removeUnused=$removeUnused ")

        val command = VerifyImportDomainConfigurationCommand(
            file.inputStream,
            profileCode,
            removeUnused
        )
        // The command differs from the import command only in its type, so the facade decides what
        // verification means for the same stream and flag.
        val result = domainConfigurationFacade.verifyImportDomainConfiguration(command)
        return VerifyImportDomainConfigurationResponse.from(result)
    }

    /**
     * This DELETE needs a JSON body, so clients must send one; HTTP clients and proxies do not all
     * pass bodies on DELETE.
     */
    @DeleteMapping(value = ["elements"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun deleteDomainConfigurationElement(
        @RequestBody request: DeleteDomainConfigurationElementRequest,
        @RequestParam profileCode: String,
    ): DeleteDomainConfigurationElementResponse {
        // This log line separates the profile code with spaces around the equals sign, unlike the
        // other handlers.
        RequestLogger.logRequest(logger, "$request profileCode = $profileCode")
        val command = request.toCommand(profileCode)

        val result = domainConfigurationFacade.deleteDomainConfigurationElement(command)
        return DeleteDomainConfigurationElementResponse.from(result)
    }

    /**
     * References are deleted through their own mapping, so removing a reference uses a different
     * URL from removing an element.
     */
    @DeleteMapping(value = ["references"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun deleteDomainConfigurationElementReference(
        @RequestParam profileCode: String,
        @RequestBody request: DeleteDomainConfigurationElementReferenceRequest,
    ): DeleteDomainConfigurationElementReferenceResponse {
        RequestLogger.logRequest(logger, request)

        val command = request.toCommand(profileCode)
        val result = domainConfigurationFacade.deleteDomainConfigurationElementReference(command)
        return DeleteDomainConfigurationElementReferenceResponse.from(result)
    }

    /**
     * This mapping has no path of its own, so a DELETE on "domain/configuration" itself targets
     * the whole configuration for the given profile.
     */
    @DeleteMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun deleteDomainConfiguration(@RequestParam profileCode: String): DeleteDomainConfigurationResponse {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")

        // The command carries only the profile code, so the facade's result is the only detail the
        // response can report.
        val command = DeleteDomainConfigurationCommand(profileCode)
        val result = domainConfigurationFacade.deleteDomainConfiguration(command)
        return DeleteDomainConfigurationResponse.from(result)
    }
}
