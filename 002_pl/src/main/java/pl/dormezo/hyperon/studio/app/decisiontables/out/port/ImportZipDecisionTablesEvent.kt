/*
 * Builds the port event for importing a zip archive, keeping the uploaded MultipartFile itself
 * rather than an opened stream.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import org.springframework.web.multipart.MultipartFile

import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesCommand

data class ImportZipDecisionTablesEvent(
  val multipartFile: MultipartFile,
  val profileCode: String?,
) {
  companion object {
    /**
     * Copies both fields straight from the command, with no filename check, unlike the spreadsheet
     * event.
     */
    fun from(command: ImportDecisionTablesCommand) = ImportZipDecisionTablesEvent(
      multipartFile = command.multipartFile,
      profileCode = command.profileCode
    )
  }
}
