/*
 * Builds the port event for importing one spreadsheet from an import command. It copies the
 * optional profile code and wraps the upload's stream and filename in an ImportedFile.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import java.io.InputStream

import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesCommand

data class ImportXlsxDecisionTableEvent(
  val profileCode: String?,
  val file: ImportedFile,
) {
  data class ImportedFile(
    val inputStream: InputStream,
    val originalFilename: String,
  )

  companion object {
    fun from(command: ImportDecisionTablesCommand) =
      ImportXlsxDecisionTableEvent(
        profileCode = command.profileCode,
        file = run {
          // The stream is opened when the event is built and is passed on unread. requireNotNull
          // throws IllegalArgumentException if the upload has no original filename, so the event
          // always holds one.
          ImportedFile(
            inputStream = command.multipartFile.inputStream,
            originalFilename = requireNotNull(command.multipartFile.originalFilename),
          )
        }
      )
  }
}
