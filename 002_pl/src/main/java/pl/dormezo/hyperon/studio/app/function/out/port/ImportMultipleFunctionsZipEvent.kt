/*
 * Carries an uploaded multipart file and an optional profile code, taken from an
 * ImportMultipleFunctionsZipCommand by the companion factory. Being a plain class, it has no
 * generated equality or copy.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipCommand

class ImportMultipleFunctionsZipEvent(
    val file: MultipartFile,
    val profileCode: String?,
) {
    companion object {
        fun from(command: ImportMultipleFunctionsZipCommand) = ImportMultipleFunctionsZipEvent(
            command.file,
            command.profileCode,
        )
    }
}
