/*
 * Declares the HTTP-facing contract of the context endpoints together with their OpenAPI
 * descriptions and Bean Validation constraints; the implementing controller supplies the request
 * mappings. Profile codes and type names are marked @NotBlank and request bodies @Valid, so these
 * checks are declared once here for the implementation.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.core.io.Resource
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile

@Tag(name = "Context")
@Validated
interface ContextRestApi {

    @Operation(summary = "Return context types by profileCode")
    fun getContextTypeList(@NotBlank profileCode: String): List<ContextTypeResponse>

    @Operation(summary = "Return context type paths by profileCode")
    fun getContextTypePaths(@NotBlank profileCode: String): List<String>

    @Operation(summary = "Create context type with attributes")
    fun createContextType(
        @Valid request: CreateContextTypeRequest,
        @NotBlank profileCode: String
    ): CreateContextTypeResponse

    @Operation(summary = "Update context type with attributes")
    fun updateContextType(
        @NotBlank name: String,
        @Valid request: UpdateContextTypeRequest,
        @NotBlank profileCode: String
    ): UpdateContextTypeResponse

    @Operation(summary = "Clear context by profileCode")
    fun clearContext(
        @NotBlank profileCode: String
    ): ClearContextResponse

    @Operation(summary = "Delete context type by typeName and profileCode")
    fun deleteContextType(
        @NotBlank name: String,
        @NotBlank profileCode: String
    ): DeleteContextTypeResponse

    /**
     * The file parameter carries no constraint; ContextController checks its content type itself.
     */
    @Operation(summary = "Import context from txt file")
    fun importContext(
        file: MultipartFile,
        @NotBlank profileCode: String,
    ): ImportContextResponse

    @Operation(summary = "Export context to txt file")
    fun exportContext(
        @NotBlank profileCode: String,
    ): ResponseEntity<Resource>
}
