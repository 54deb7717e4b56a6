/*
 * Declares the HTTP contract for regions within a profile: reading and listing them, creating,
 * updating and deleting them, attaching and detaching objects, exporting to and importing from a
 * file, and managing versions and a timeline. Every method takes profileCode. @Validated turns on
 * Spring method validation, so @NotBlank parameters and @Valid request bodies are checked before
 * an implementation runs, and a violation rejects the call. Request types build dto commands
 * through toCommand, and responses are built from port results, as UpdateVersionResponse.from
 * shows.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.core.io.Resource
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionResponse
import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionResponse
import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionResponse

@Validated
@Tag(name = "Regions")
interface RegionRestApi {
    @Operation(summary = "Return region by code")
    fun getRegion(regionCode: String, profileCode: String): GetRegionResponse

    @Operation(summary = "Attach object to versions in region")
    fun attachToRegionVersions(@NotBlank regionCode: String, @NotBlank profileCode: String, @Valid request: AttachToRegionRequest): AttachToRegionResponse

    /**
     * There is no regionCode parameter, so anything that picks the region has to travel inside
     * DetachFromRegionRequest.
     */
    @Operation(summary = "Detach object from region")
    fun detachFromRegion(@NotBlank profileCode: String, @Valid request: DetachFromRegionRequest): DetachFromRegionResponse

    @Operation(summary = "Get all regions for profile")
    fun getRegionListing(profileCode: String): List<GetRegionListResponse>

    @Operation(summary = "Create a new region.")
    fun createRegion(profileCode: String, @Valid request: CreateRegionRequest): CreateRegionResponse

    @Operation(summary = "Delete region")
    fun deleteRegion(regionCode: String, profileCode: String): DeleteRegionResponse

    /**
     * Returning ResponseEntity lets the implementation set headers and status along with the file
     * body.
     */
    @Operation(summary = "Exports regions to xlsx file")
    fun exportRegion(profileCode: String): ResponseEntity<Resource>

    /**
     * Only profileCode carries a constraint; the uploaded file itself is not checked by method
     * validation.
     */
    @Operation(summary = "Import regions with versions and timelines")
    fun importRegion(file: MultipartFile, @NotBlank profileCode: String): ImportRegionResponse

    @Operation(summary = "Updates region")
    fun updateRegion(@NotBlank regionCode: String, @NotBlank profileCode: String, @Valid request: UpdateRegionRequest): UpdateRegionResponse

    @Operation(summary = "Clones version")
    fun cloneVersion(@NotBlank regionCode: String, @NotBlank versionNumber: String, @NotBlank profileCode: String, @Valid request: CloneVersionRequest): CloneVersionResponse

    @Operation(summary = "Deletes version")
    fun deleteVersion(@NotBlank regionCode: String, @NotBlank versionNumber: String, @NotBlank profileCode: String): DeleteVersionResponse

    @Operation(summary = "Updates version")
    fun updateVersion(@NotBlank regionCode: String, @NotBlank versionNumber: String, @NotBlank profileCode: String, @Valid request: UpdateVersionRequest): UpdateVersionResponse

    @Operation(summary = "Adds version to region timeline")
    fun addTimeline(@NotBlank regionCode: String, @NotBlank profileCode: String, @Valid request: AddTimelineRequest): AddTimelineResponse

    /**
     * Takes no version argument: by its summary it removes the most recently added timeline entry,
     * so repeated calls undo additions newest first.
     */
    @Operation(summary = "Deletes the last added version from region timeline")
    fun deleteTimeline(@NotBlank regionCode: String, @NotBlank profileCode: String): DeleteTimelineResponse
}
