/*
 * Streams each direct entry of a directory to the HTTP response as a zip, then deletes the
 * directory; addFileToZip writes one entry per path, named by its file name.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import java.io.IOException
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import javax.servlet.http.HttpServletResponse

import kotlin.io.path.listDirectoryEntries

import org.springframework.core.io.FileSystemResource
import org.springframework.util.StreamUtils

import pl.dormezo.hyperon.studio.app.exception.StudioInternalException
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService

internal object ZipResponseWriter {

    fun write(response: HttpServletResponse, directory: Path) {
        try {
            ZipOutputStream(response.outputStream).use { zipOutputStream ->
                directory.listDirectoryEntries().forEach { addFileToZip(it, zipOutputStream) }
                // Writes the archive's central directory; use then closes the zip stream and with
                // it the servlet output.
                zipOutputStream.finish()
            }
        } catch (ex: IOException) {
            throw StudioInternalException("Error during creating zip file to export", ex)
        } finally {
            // Runs whether zipping succeeds or throws.
            TemporaryDirectoryService.deleteDirectory(directory)
        }

    }

    private fun addFileToZip(fileName: Path, zipOutputStream: ZipOutputStream) {
        val resource = FileSystemResource(fileName)
        val entry = ZipEntry(resource.filename)
        // If the copied bytes don't match this size, a ZipException is thrown, an IOException that
        // write rethrows as StudioInternalException.
        entry.size = resource.contentLength()
        entry.time = System.currentTimeMillis()
        zipOutputStream.putNextEntry(entry)
        resource.inputStream.use { StreamUtils.copy(it, zipOutputStream) }
        zipOutputStream.closeEntry()
    }

}
