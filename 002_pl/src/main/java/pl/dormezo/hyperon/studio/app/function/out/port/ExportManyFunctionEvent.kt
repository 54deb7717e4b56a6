/*
 * Holds a list of function codes and an optional profile code. The companion factory fills both
 * fields directly from an ExportManyFunctionCommand.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.app.function.dto.ExportManyFunctionCommand

data class ExportManyFunctionEvent(
    val codes: List<String>,
    val profileCode: String?,
) {
    companion object {
        fun from(command: ExportManyFunctionCommand) = ExportManyFunctionEvent(
            command.codes,
            command.profileCode,
        )
    }
}
