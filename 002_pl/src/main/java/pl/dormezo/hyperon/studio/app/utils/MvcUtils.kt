package pl.dormezo.hyperon.studio.app.utils

import java.io.FileInputStream
import java.nio.file.Path
import java.nio.file.Paths

import javax.servlet.http.HttpServletResponse

import org.springframework.core.io.ByteArrayResource
import org.springframework.core.io.Resource
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.util.StreamUtils

import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService

/**
 * Utility class which provides methods that allow for easy message composition
 */
object MvcUtils {

    /**
     * Constant for "Content-Disposition" header
     */
    const val ATTACHMENT_FILENAME = "attachment;filename="

    /**
     * Shorter way to compose a [ResponseEntity] with ByteArrayResource body
     */
    fun ResponseEntity.BodyBuilder.byteArrayResource(
        fileName: String,
        resource: ByteArrayResource
    ): ResponseEntity<Resource> {
        // Only the last path element goes into the header, so "a/b/report.zip" is sent as
        // "report.zip".
        return this.header("Content-Disposition", "$ATTACHMENT_FILENAME${Paths.get(fileName).fileName}")
            .contentType(MediaType.APPLICATION_OCTET_STREAM)
            .contentLength(resource.contentLength())
            .body(resource)
    }

    /**
     * Shorter way to compose a [ResponseEntity] with ByteArrayResource body
     */
    fun ResponseEntity.BodyBuilder.byteArrayResource(
        fileName: String,
        content: ByteArray
    ): ResponseEntity<Resource> {
        val arrayResource = ByteArrayResource(content)
        // Here the name goes into the header as given, without taking the last path element.
        return this.header("Content-Disposition", "$ATTACHMENT_FILENAME${fileName}")
            .contentType(MediaType.APPLICATION_OCTET_STREAM)
            .contentLength(arrayResource.contentLength())
            .body(arrayResource)
    }

    /**
     * Composes message from file located in tmp directory. After sending the file & close the stream
     * deletes whole tmp directory
     *
     * @param this@tempFileContent - current response
     * @param file - file to obtain from TmpDirectory
     * @see [org.springframework.core.io.FileSystemResource]
     */
    fun HttpServletResponse.tempFileContent(file: Path) {
        // The header is set before the output stream is opened, while headers can still be
        // written.
        this.setHeader("Content-Disposition", "$ATTACHMENT_FILENAME${file.fileName}")
        this.contentType = MediaType.APPLICATION_OCTET_STREAM_VALUE

        try {
            this.outputStream.use {
                FileInputStream(file.toFile()).use { fileStream ->
                    StreamUtils.copy(fileStream, it)
                }
            }
        } finally {
            // Runs whether or not the copy succeeds and removes the whole parent directory, so the
            // file must sit in a directory of its own.
            TemporaryDirectoryService.deleteDirectory(file.parent)
        }
    }

    /**
     * The same compositions for callers that pass the builder or the response first, as in
     * MvcUtils.byteArrayResource(builder, fileName, resource).
     */
    @JvmName("byteArrayResourceOf")
    fun byteArrayResource(builder: ResponseEntity.BodyBuilder, fileName: String, resource: ByteArrayResource): ResponseEntity<Resource> =
        builder.byteArrayResource(fileName, resource)

    @JvmName("byteArrayResourceOf")
    fun byteArrayResource(builder: ResponseEntity.BodyBuilder, fileName: String, content: ByteArray): ResponseEntity<Resource> =
        builder.byteArrayResource(fileName, content)

    @JvmName("tempFileContentOf")
    fun tempFileContent(response: HttpServletResponse, file: Path) = response.tempFileContent(file)
}
