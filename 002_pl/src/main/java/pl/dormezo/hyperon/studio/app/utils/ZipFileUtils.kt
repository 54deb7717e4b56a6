package pl.dormezo.hyperon.studio.app.utils

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

import org.springframework.web.multipart.MultipartFile

import pl.dormezo.hyperon.studio.app.exception.UnprocessableEntityException
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService

/**
 * Utility class used as proxy to safely convert and apply some logic to [MultipartFile]
 */
object ZipFileUtils {

    /**
     * Converts [MultipartFile] into [ZipFile] and assigns [use] block
     */
    fun convert(multipartFile: MultipartFile, use: (ZipFile) -> Unit): ZipFile {
        // The temp file takes only the base name of the upload, so separators in the client name
        // cannot point outside the temp directory.
        val tmpPath = TemporaryDirectoryService.createAndGetTmpFilePath(multipartFile.baseFileName())
        try {
            val file = tmpPath.toFile().also { it.createIfNotExist() }
            multipartFile.transferTo(file)
            // The use block runs before the finally block deletes the temp directory, so all
            // reading of the entries must happen inside it.
            return ZipFile(file).also {
                try {
                    use.invoke(it)
                } finally {
                    it.close()
                }
            }
        } catch (e: IOException) {
            // A null original name is reported as an empty string.
            throw UnprocessableEntityException(multipartFile.originalFilename ?: "", e)
        } finally {
            TemporaryDirectoryService.deleteDirectory(tmpPath.parent)
        }
    }

    /**
     * Returns the last name element of the original file name
     */
    private fun MultipartFile.baseFileName(): String {
        // Throws NullPointerException when the upload has no original name.
        val originalName = originalFilename!!
        // Both separator styles are stripped, e.g. "a/b\\c.zip" gives "c.zip".
        val name = originalName.substringAfterLast('/').substringAfterLast('\\')
        // These names would point at a directory rather than a file.
        if (name == "." || name == "..") {
            throw UnprocessableEntityException(originalName, IOException("Invalid file name: $originalName"))
        }
        return name
    }

    /**
     * Creates tmp file if not exists
     */
    private fun File.createIfNotExist() {
        if (!this.exists()) {
            this.createNewFile()
        }
    }
}
