/*
 * A data class holding one profile code, which from copies out of an ExportContextCommand's
 * profileCode.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

import pl.dormezo.hyperon.studio.app.context.dto.ExportContextCommand

data class ExportContextEvent(
    val profileCode: String
) {
    companion object {
        fun from(input: ExportContextCommand) = ExportContextEvent(input.profileCode)
    }
}
