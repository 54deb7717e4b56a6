/*
 * Bundles an uploaded multipart file with the code, the delimiter and an optional profile code for
 * a CSV matrix import.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

import org.springframework.web.multipart.MultipartFile

data class ImportCsvMatrixCommand(
    val code: String,
    val delimiter: String,
    val profileCode: String?,
    val file: MultipartFile
)
