/*
 * Builds attachment names as name, dash, local yyyyMMdd-HHmmss timestamp, extension, e.g. "report"
 * with XLSX gives report-<timestamp>.xlsx.
 */
package pl.dormezo.hyperon.studio.common.util

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object FilenameAttachmentFormatter {

    private val DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")

    fun withTimestamp(name: String, extension: FileExtension) =
        name + "-" + createTimestamp() + extension.value

    /**
     * Second precision only: two calls within one second yield identical names.
     */
    private fun createTimestamp(): String {
        return LocalDateTime.now().format(DATE_TIME_FORMATTER)
    }

}
