/*
 * Exposes the HTTP endpoints under "snapshots" for importing a ZIP snapshot, exporting one,
 * listing snapshot history and releasing the snapshot import lock. Each handler follows the same
 * path. It logs the incoming request, builds a command or query DTO from the HTTP input, passes it
 * to SnapshotFacade, and maps the result into a response type. The handlers share only the
 * injected facade and the class-level logger, and no handler depends on another being called
 * first.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`.adapter.mvc

import mu.KLogger
import mu.KotlinLogging
import org.springframework.core.io.Resource
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.http.MediaType.MULTIPART_FORM_DATA_VALUE
import org.springframework.http.ResponseEntity
import org.springframework.http.ResponseEntity.ok
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.GetSnapshotHistoryQuery
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportCommand
import pl.dormezo.hyperon.studio.app.snapshot.usecases.SnapshotFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

@RestController
@RequestMapping("snapshots")
internal class SnapshotController(
        private val snapshotFacade: SnapshotFacade
) : SnapshotRestApi {

    /**
     * The upload arrives as a multipart part named "file". The autocommit flag is required, and
     * profileCode may be absent.
     */
    @PostMapping(value = ["import"], consumes = [MULTIPART_FORM_DATA_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun importSnapshot(
            @RequestPart file: MultipartFile,
            @RequestParam autocommit: Boolean,
            @RequestParam(required = false) profileCode: String?
    ): ImportSnapshotResponse {
        RequestLogger.logRequest(logger, "file=${file.originalFilename} autocommit=$autocommit profileCode=$profileCode")

        // A request whose upload has no content type fails here with IllegalArgumentException. The
        // content type is then passed to FileTypeMime.validate with ZIP as the expected type,
        // before any command is built.
        requireNotNull(file.contentType)
                .let { FileTypeMime.validate(FileTypeMime.ZIP, it) }

        // The upload's input stream goes into the command unread, and autocommit becomes
        // publishSession. A missing original file name also throws IllegalArgumentException, so
        // the facade is reached only when both the content type and the file name are present.
        val command = ImportSnapshotCommand(
                inputStream = file.inputStream,
                fileName = requireNotNull(file.originalFilename),
                publishSession = autocommit,
                profileCode = profileCode
        )

        val importResult = snapshotFacade.import(command)

        return ImportSnapshotResponse.from(importResult)
    }

    /**
     * Accepts a JSON ExportSnapshotRequest and answers with a custom media type. The body carries
     * the exported bytes rather than JSON.
     */
    @PostMapping(value = ["export"], consumes = [APPLICATION_JSON_VALUE], produces = ["application/studio.octet-stream+json"])
    override fun exportSnapshot(
            @RequestBody request: ExportSnapshotRequest,
            @RequestParam(required = false) profileCode: String?
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "request=$request profileCode=$profileCode")

        // profileCode travels into the command alongside the request body's fields, and may be
        // null.
        val command = request.toCommand(profileCode)

        val result: ExportSnapshotResult = snapshotFacade.export(command)

        // with(MvcUtils) brings MvcUtils' byteArrayResource into scope so it can be called on the
        // builder returned by ok(). The result's bytes are sent under a timestamped attachment
        // name built from "snapshot" and the ZIP extension.
        return with(MvcUtils) {
            ok()
                    .byteArrayResource(
                            FilenameAttachmentFormatter.withTimestamp("snapshot", FileExtension.ZIP),
                            result.bytes
                    )
        }
    }

    @GetMapping(value = ["history"], produces = [APPLICATION_JSON_VALUE])
    override fun getSnapshotHistory(): List<GetSnapshotHistoryResponse> {
        RequestLogger.logRequest(logger)
        val query = GetSnapshotHistoryQuery()
        // Each history entry maps one-to-one to a response, so an empty history yields an empty
        // JSON array.
        return snapshotFacade.getHistory(query)
                .map { GetSnapshotHistoryResponse.from(it) }
    }

    @PostMapping(value = ["release-lock"], produces = [APPLICATION_JSON_VALUE])
    override fun releaseSnapshotImportLock(): ReleaseSnapshotImportLockResponse {
        RequestLogger.logRequest(logger)

        // The command is built with no arguments, because the endpoint takes no input at all.
        val command = ReleaseSnapshotImportCommand()
        val result = snapshotFacade.releaseSnapshotImportLock(command)

        return ReleaseSnapshotImportLockResponse.from(result)
    }

    private companion object {
        /**
         * One logger, shared by every handler through RequestLogger.logRequest.
         */
        private val logger: KLogger = KotlinLogging.logger {}
    }
}
