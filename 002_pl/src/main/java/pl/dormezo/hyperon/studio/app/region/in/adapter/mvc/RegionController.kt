/*
 * Exposes region operations over HTTP under the regions path. Every handler follows the same three
 * steps: it logs its request parameters, builds a query or command from the path variables, the
 * required profileCode query parameter and any JSON body, and passes it to RegionFacade. The
 * facade's result is then mapped into a response DTO by that DTO's from factory. The controller
 * holds no state beyond the injected facade and a logger, so handlers are independent and can be
 * called in any order. Export and import differ from the JSON-in, JSON-out pattern: export returns
 * a spreadsheet file, and import accepts one as a multipart upload.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.core.io.Resource
import org.springframework.http.MediaType
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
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
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionResponse
import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionResponse
import pl.dormezo.hyperon.studio.app.region.dto.DeleteTimelineCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.ExportRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionListQuery
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionQuery
import pl.dormezo.hyperon.studio.app.region.dto.ImportRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionResponse
import pl.dormezo.hyperon.studio.app.region.usecase.RegionFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

/**
 * Every route below is relative to the regions prefix. The handlers are overrides, so a change to
 * a parameter or return type must also be made in RegionRestApi.
 */
@RestController
@RequestMapping("regions")
class RegionController(
    private val regionFacade: RegionFacade
) : RegionRestApi {

    private companion object {
        /**
         * All handlers share this logger and pass it to RequestLogger, so each request line is
         * attributed to this controller.
         */
        private val logger = KotlinLogging.logger {}
    }

    /**
     * profileCode is a required query parameter here and in every other handler, so Spring rejects
     * a request that omits it before the handler body runs.
     */
    @GetMapping(value = ["{regionCode}"], produces = [APPLICATION_JSON_VALUE])
    override fun getRegion(
        @PathVariable regionCode: String,
        @RequestParam profileCode: String
    ): GetRegionResponse {
        RequestLogger.logRequest(logger, "profileCode=$profileCode regionCode=$regionCode")
        val query = GetRegionQuery(regionCode, profileCode)
        val result = regionFacade.get(query)

        return GetRegionResponse.from(result)
    }

    /**
     * This uses the same base path as the single-region lookup but has no code segment. Each
     * facade result is mapped one by one, so an empty listing yields an empty JSON array.
     */
    @GetMapping(produces = [APPLICATION_JSON_VALUE])
    override fun getRegionListing(
        @RequestParam profileCode: String
    ): List<GetRegionListResponse> {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val query = GetRegionListQuery(profileCode)
        return regionFacade.getAll(query)
            .map { GetRegionListResponse.from(it) }
    }

    /**
     * regionCode from the path and profileCode from the query are not part of the body; toCommand
     * merges them in, so the body alone does not identify the target region.
     */
    @PostMapping(value = ["{regionCode}/attach"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun attachToRegionVersions(
        @PathVariable regionCode: String,
        @RequestParam profileCode: String,
        @RequestBody request: AttachToRegionRequest
    ): AttachToRegionResponse {
        RequestLogger.logRequest(logger, "$request regionCode=$regionCode profileCode=$profileCode")
        val command = request.toCommand(regionCode, profileCode)
        val result = regionFacade.attach(command)

        return AttachToRegionResponse.from(result)
    }

	/**
	 * Unlike attach, this route has no region segment and toCommand receives only profileCode, so
	 * whatever is being detached must be identified by the request body.
	 */
	@PostMapping(value = ["detach"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
	override fun detachFromRegion(
		@RequestParam profileCode: String,
		@RequestBody request: DetachFromRegionRequest
	): DetachFromRegionResponse {
		RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
		val command = request.toCommand(profileCode)
		val result = regionFacade.detach(command)

		return DetachFromRegionResponse.from(result)
	}

	/**
	 * A POST to the bare prefix creates a region; no path variable is taken, so the region's
	 * identity comes only from the body via toCommand.
	 */
	@PostMapping(consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
	override fun createRegion(
		@RequestParam profileCode: String,
		@RequestBody request: CreateRegionRequest
	): CreateRegionResponse {
		RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
		val command = request.toCommand(profileCode)
        val result = regionFacade.create(command)

        return CreateRegionResponse.from(result)
    }

    /**
     * Removes a whole region by its code; deleting a single version or a timeline uses the
     * separate routes below.
     */
    @DeleteMapping(value = ["{regionCode}"], produces = [APPLICATION_JSON_VALUE])
    override fun deleteRegion(
        @PathVariable regionCode: String,
        @RequestParam profileCode: String
    ): DeleteRegionResponse {
        RequestLogger.logRequest(logger, "regionCode=$regionCode profileCode=$profileCode")
        val command = DeleteRegionCommand(regionCode, profileCode)
        val result = regionFacade.delete(command)

        return DeleteRegionResponse.from(result)
    }

	/**
	 * The response is declared with a vendor media type, so a client whose Accept header excludes
	 * application/studio.octet-stream+json receives a 406 from Spring instead of the file.
	 */
	@PostMapping(value = ["export"], produces = ["application/studio.octet-stream+json"])
    override fun exportRegion(
        @RequestParam profileCode: String
	): ResponseEntity<Resource> {
		RequestLogger.logRequest(logger, "profileCode=$profileCode")
		val command = ExportRegionCommand(profileCode)
        val result = regionFacade.export(command)

		// The exported bytes are returned as a downloadable resource whose name is built from the
		// "regions" base, a timestamp and the XLSX extension, so each file is named by when it was
		// produced.
		return MvcUtils
			.byteArrayResource(
				ResponseEntity.ok(),
				FilenameAttachmentFormatter.withTimestamp("regions", FileExtension.XLSX),
				result.bytes
			)
	}

    /**
     * The spreadsheet arrives as a multipart part named file, with profileCode sent as a request
     * parameter alongside it.
     */
    @PostMapping(value = ["import"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun importRegion(
        @RequestParam file: MultipartFile,
        @RequestParam profileCode: String
    ): ImportRegionResponse {
		RequestLogger.logRequest(logger, "file=${file.originalFilename} profileCode=$profileCode")
        // requireNotNull throws IllegalArgumentException when the upload has no content type, so
        // the XLSX check only ever sees a non-null value; both checks run before the upload's
        // stream is accessed.
        FileTypeMime.validate(FileTypeMime.XLSX, requireNotNull(file.contentType))

        // The command receives the upload's input stream rather than a copied byte array, so the
        // content is read only when the facade consumes it during this call.
        val command = ImportRegionCommand(file.inputStream, profileCode)
        val result = regionFacade.import(command)

        return ImportRegionResponse.from(result)
    }

    /**
     * Update uses PUT on the same path as get and delete; the HTTP method alone decides which
     * handler runs.
     */
    @PutMapping(value = ["{regionCode}"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun updateRegion(
        @PathVariable regionCode: String,
        @RequestParam profileCode: String,
        @RequestBody request: UpdateRegionRequest
    ): UpdateRegionResponse {
        RequestLogger.logRequest(logger, "$request regionCode=$regionCode profileCode=$profileCode")
        val command = request.toCommand(regionCode, profileCode)
        val result = regionFacade.update(command)

        return UpdateRegionResponse.from(result)
    }

	/**
	 * versionNumber is kept as a String and passed through unparsed, so any format check is left
	 * to toCommand or the facade.
	 */
	@PostMapping(value = ["{regionCode}/versions/{versionNumber}/clone"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
	override fun cloneVersion(
		@PathVariable regionCode: String,
		@PathVariable versionNumber: String,
		@RequestParam profileCode: String,
		@RequestBody request: CloneVersionRequest
    ): CloneVersionResponse {
		RequestLogger.logRequest(logger, "$request regionCode=$regionCode versionNumber=$versionNumber profileCode=$profileCode")
		val command = request.toCommand(regionCode, versionNumber, profileCode)
        val result = regionFacade.cloneVersion(command)

        return CloneVersionResponse.from(result)
    }

	/**
	 * Deletes a single version, which is addressed like clone and update by both regionCode and
	 * versionNumber.
	 */
	@DeleteMapping(value = ["{regionCode}/versions/{versionNumber}"], produces = [APPLICATION_JSON_VALUE])
	override fun deleteVersion(
		@PathVariable regionCode: String,
		@PathVariable versionNumber: String,
		@RequestParam profileCode: String
	): DeleteVersionResponse {
		RequestLogger.logRequest(logger, "regionCode=$regionCode versionNumber=$versionNumber profileCode=$profileCode")
		val command = DeleteVersionCommand(regionCode, versionNumber, profileCode)
		val result = regionFacade.deleteVersion(command)

		return DeleteVersionResponse.from(result)
	}

	/**
	 * toCommand receives all three identifiers from the path and query, so the body does not need
	 * to repeat them.
	 */
	@PutMapping(value = ["{regionCode}/versions/{versionNumber}"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
	override fun updateVersion(
		@PathVariable regionCode: String,
		@PathVariable versionNumber: String,
		@RequestParam profileCode: String,
		@RequestBody request: UpdateVersionRequest
	): UpdateVersionResponse {
		RequestLogger.logRequest(logger, "$request regionCode=$regionCode versionNumber=$versionNumber profileCode=$profileCode")
		val command = request.toCommand(regionCode, versionNumber, profileCode)
		val result = regionFacade.updateVersion(command)

		return UpdateVersionResponse.from(result)
	}

	/**
	 * Timeline routes have no version segment, so they act on the region as a whole; the details
	 * of the added timeline come from the body.
	 */
	@PostMapping(value = ["{regionCode}/timeline"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
	override fun addTimeline(
		@PathVariable regionCode: String,
		@RequestParam profileCode: String,
		@RequestBody request: AddTimelineRequest
	): AddTimelineResponse {
		RequestLogger.logRequest(logger, "$request regionCode=$regionCode profileCode=$profileCode")
		val command = request.toCommand(regionCode, profileCode)
		val result = regionFacade.addTimeline(command)

		return AddTimelineResponse.from(result)
	}

	/**
	 * This delete takes no body, so the timeline is identified only by regionCode and profileCode.
	 */
	@DeleteMapping(value = ["{regionCode}/timeline"], produces = [APPLICATION_JSON_VALUE])
	override fun deleteTimeline(
		@PathVariable regionCode: String,
		@RequestParam profileCode: String
	): DeleteTimelineResponse {
		RequestLogger.logRequest(logger, "regionCode=$regionCode profileCode=$profileCode")
		val command = DeleteTimelineCommand(regionCode, profileCode)
		val result = regionFacade.deleteTimeline(command)

		return DeleteTimelineResponse.from(result)
    }
}
