/*
 * Declares the tag endpoints with their OpenAPI summaries and bean validation constraints.
 * @Validated lets Spring check these parameter constraints, and cascade into @Valid bodies, when
 * TagController's overrides are invoked.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Pattern
import javax.validation.constraints.Size
import org.springframework.core.io.Resource
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Tag(name = "Tags")
@Validated
interface TagRestApi {

    @Operation(summary = "Returns all tags")
    fun getTagList(): GetTagListResponse

    @Operation(summary = "Returns tags available for user")
    fun getAvailableTags(): GetAvailableTagsResponse

    @Operation(summary = "Creates tag")
    fun createTag(@Valid request: CreateTagRequest): CreateTagResponse

    @Operation(summary = "Updates tag")
    fun updateTag(
        @NotBlank @Pattern(regexp = TagConstants.NAME_PATTERN) @Size(max = 200) name: String,
        @Valid request: UpdateTagRequest
    ): UpdateTagResponse

    @Operation(summary = "Returns xlsx file with tags")
    fun exportTagList(): ResponseEntity<Resource>

    @Operation(summary = "Deletes tag")
    fun deleteTag(@NullOrNotBlank profileCode: String?, @NotBlank name: String): DeleteTagResponse

    @Operation(summary = "Imports tags from xlsx file")
    fun importTagList(file: MultipartFile): ImportTagListResponse

    @Operation(summary = "Sets tags")
    fun setTags(@Valid request: SetTagsRequest, @NullOrNotBlank profileCode: String?): SetTagsResponse
}
