/*
 * Creates throwaway "studio-" working directories under java.io.tmpdir and resolves file names
 * only inside them. multipartToTmpFile writes the bytes there, hands the path to a callback and
 * then removes the whole directory, so the path is usable only during that callback.
 * createAndGetTmpFilePath leaves its directory in place, and the caller must remove the parent
 * with deleteDirectory.
 */
package pl.dormezo.hyperon.studio.common.util

import java.io.File
import java.nio.file.Files
import java.nio.file.Path

object TemporaryDirectoryService {

    /**
     * Every call gets its own newly created directory, even when calls share a millisecond.
     */
    fun createTemporaryWorkingDirectory(): Path =
        Files.createTempDirectory(Path.of(tempFilesDirectoryPath()), "studio-")


    private fun tempFilesDirectoryPath(): String = System.getProperty("java.io.tmpdir")
        .withSeparatorEnding()

    private fun String.withSeparatorEnding(): String = if (this.endsWith(File.separator)) {
        this
    } else {
        this + File.separator
    }

    /**
     * Recurses depth first, removing children before their parent, because a directory can only be
     * deleted once it is empty.
     */
    fun deleteDirectory(directory: Path) {
        val directoryToDelete: File = directory.toFile()
        directoryToDelete.listFiles()
            ?.map(File::toPath)
            ?.forEach { deleteDirectory(it) }
        directoryToDelete.delete()
    }

    fun createAndGetTmpFilePath(filename: String): Path {
        return resolveInside(createTemporaryWorkingDirectory(), filename)
    }

    private fun resolveInside(directory: Path, filename: String?): Path {
        val base = directory.toAbsolutePath().normalize()
        require(filename != null) { "Invalid file name: $filename" }
        val target = Path.of(base.toString(), filename).normalize()
        // Rejects names that escape the directory, e.g. "../x" normalizes to a sibling of base,
        // and names like "." that resolve to base itself.
        require(target.startsWith(base) && target != base) { "Invalid file name: $filename" }
        return target
    }

    fun <R> multipartToTmpFile(name: String?, bytes: ByteArray, use: (String) -> R): R {
        val dir = createTemporaryWorkingDirectory()
        val target = try {
            resolveInside(dir, name)
        } catch (e: IllegalArgumentException) {
            deleteDirectory(dir)
            throw e
        }
        try {
            val file = Files.write(
                Files.createFile(target),
                bytes
            )
            val response = use(file.toString())
            return response
        } finally {
            deleteDirectory(dir)
        }
    }
}
