/*
 * Pairs an uploaded function zip file with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import org.springframework.web.multipart.MultipartFile

class ImportMultipleFunctionsZipCommand(
    val file: MultipartFile,
    val profileCode: String?
)
