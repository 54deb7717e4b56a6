/*
 * Wraps the function codes to export and builds the export command once a caller supplies the
 * profile code.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.function.dto.ExportManyFunctionCommand

data class ExportManyFunctionsRequest(
  val codes: List<String>,
) {
  fun toCommand(profileCode: String) =
    ExportManyFunctionCommand(
      codes = codes,
      profileCode = profileCode,
    )
}
