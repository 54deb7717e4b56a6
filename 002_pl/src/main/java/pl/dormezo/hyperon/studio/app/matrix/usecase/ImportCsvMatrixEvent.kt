/*
 * Carries the inputs of a CSV matrix import (matrix code, delimiter, optional profile and uploaded
 * file) from the command to the import port.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import org.springframework.web.multipart.MultipartFile

import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixCommand

data class ImportCsvMatrixEvent(val code: String, val delimiter: String, val profile: String?, val file: MultipartFile) {
    companion object {
        fun from(command: ImportCsvMatrixCommand): ImportCsvMatrixEvent {
            // The command's profileCode becomes profile; the other fields pass through unchanged.
            return ImportCsvMatrixEvent(command.code, command.delimiter, command.profileCode, command.file)
        }
    }
}
