/*
 * Declares the domain configuration web contract, covering reads, header and element edits,
 * cloning, XML import and export, and deletes. Every operation takes a profileCode that travels
 * beside the request object rather than inside it. Request objects marked @Valid are checked by
 * Bean Validation before an implementation runs. Implementations turn requests into port commands
 * through toCommand and wrap port results through each response's from factory, as the delete
 * types show. The OpenAPI annotations only document the operations and play no part in request
 * handling.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

import javax.validation.Valid
import javax.validation.constraints.NotBlank

import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile

@Tag(name = "Domain configuration")
@Validated
interface DomainConfigurationRestApi {

    @Operation(summary = "Returns domain configuration tree for a given profile code")
    fun getDomainConfigurationTree(profileCode: String): GetDomainConfigurationTreeResponse


    @Operation(summary = "Returns domain configuration collections for a given path and profile code")
    fun getDomainConfigurationCollectionDetails(
        @Valid request: GetDomainConfigurationCollectionDetailsRequest,
        profileCode: String
    ): GetDomainConfigurationCollectionDetailsResponse


    @Operation(summary = "Returns domain configuration element for a given path and profile code")
    fun getDomainConfigurationElementDetails(
        @Valid request: GetDomainConfigurationElementDetailsRequest,
        profileCode: String
    ): GetDomainConfigurationElementDetailsResponse


    @Operation(summary = "Returns domain configuration attributes tree for a given profile code")
    fun getDomainConfigurationAttributeTree(profileCode: String): GetDomainConfigurationAttributeTreeResponse


    /**
     * Here profileCode itself is marked NotBlank, unlike in the read operations above, so a blank
     * code is rejected before the request is looked at.
     */
    @Operation(summary = "Returns domain configuration referable elements available for specified collection")
    fun getDomainConfigurationReferableElements(
        @Valid request: GetDomainConfigurationReferableElementsRequest,
        @NotBlank profileCode: String
    ): GetDomainConfigurationReferableElementsResponse


    @Operation(summary = "Returns domain configuration copyable elements available for specified collection")
    fun getDomainConfigurationCopyableElements(
        @Valid request: GetDomainConfigurationCopyableElementsRequest,
        @NotBlank profileCode: String
    ): GetDomainConfigurationCopyableElementsResponse


    @Operation(summary = "Adds domain configuration element with code name and description")
    fun createDomainConfigurationElementHeader(
        profileCode: String,
        @Valid request: CreateDomainConfigurationElementHeaderRequest
    ): CreateDomainConfigurationElementHeaderResponse


    @Operation(summary = "Creates domain configuration element reference in indicated collection")
    fun createDomainConfigurationElementReference(
        profileCode: String,
        @Valid request: CreateDomainConfigurationElementReferenceRequest
    ): CreateDomainConfigurationElementReferenceResponse


    /**
     * The parameter order here is request first, then profileCode, while the create operations
     * take profileCode first, so positional calls must follow each signature.
     */
    @Operation(summary = "Clones domain configuration element from a given path to collection")
    fun cloneDomainConfigurationElement(
        @Valid request: CloneDomainConfigurationElementRequest,
        profileCode: String,
    ): CloneDomainConfigurationElementResponse


    /**
     * The element code is passed as its own argument beside the request body, so the identifier
     * and the new header values arrive separately.
     */
    @Operation(summary = "Updates domain configuration element with code name and description")
    fun updateDomainConfigurationElementHeader(
        profileCode: String,
        code: String,
        @Valid request: UpdateDomainConfigurationElementHeaderRequest
    ): UpdateDomainConfigurationElementHeaderResponse


    /**
     * This update requires a non-blank profileCode and a valid request, and both are checked
     * before the body runs.
     */
    @Operation(summary = "Updates domain configuration element")
    fun updateDomainConfigurationElement(
        @NotBlank profileCode: String,
        @Valid request: UpdateDomainConfigurationElementRequest
    ): UpdateDomainConfigurationElementResponse


    /**
     * The return type is Any, so the shape of the exported XML response is left to the
     * implementation.
     */
    @Operation(summary = "Exports domain as xml file")
    fun exportDomainConfiguration(profileCode: String): Any


    /**
     * The removeUnused flag is passed straight through with the uploaded file and is not covered
     * by any validation constraint here.
     */
    @Operation(summary = "Imports domain from xml file")
    fun importDomainConfiguration(
        file: MultipartFile,
        profileCode: String,
        removeUnused: Boolean
    ): ImportDomainConfigurationResponse


    /**
     * It takes the same file, profileCode and removeUnused inputs as the import, so a verify call
     * can be made with exactly the arguments of a later import.
     */
    @Operation(summary = "Verifies domain configuration import")
    fun verifyImportDomainConfiguration(
        file: MultipartFile,
        profileCode: String,
        removeUnused: Boolean
    ): VerifyImportDomainConfigurationResponse


    @Operation(summary = "Deletes domain configuration element for a given path and profile code")
    fun deleteDomainConfigurationElement(
        @Valid request: DeleteDomainConfigurationElementRequest,
        profileCode: String
    ): DeleteDomainConfigurationElementResponse


    @Operation(summary = "Deletes domain configuration element reference in indicated collection")
    fun deleteDomainConfigurationElementReference(
        profileCode: String,
        @Valid request: DeleteDomainConfigurationElementReferenceRequest
    ): DeleteDomainConfigurationElementReferenceResponse


    /**
     * Only the profile code identifies what is removed here, since this operation takes no request
     * body.
     */
    @Operation(summary = "Deletes domain configuration for a given profile code")
    fun deleteDomainConfiguration(profileCode: String): DeleteDomainConfigurationResponse
}
