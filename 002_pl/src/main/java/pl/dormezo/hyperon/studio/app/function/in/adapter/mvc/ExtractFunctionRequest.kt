/*
 * Wraps the function codes to extract, which must be non-empty with no blank entry, and turns them
 * into an extract command.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.function.dto.ExtractFunctionsCommand

data class ExtractFunctionRequest(
  @field:EachNotBlank
  @field:NotEmpty
  val codes: List<String>,
) {
  /**
   * The profile code may be null and is passed through unchanged.
   */
  fun toCommand(profileCode: String?) =
    ExtractFunctionsCommand(
      profileCode = profileCode,
      codes = codes,
    )
}
