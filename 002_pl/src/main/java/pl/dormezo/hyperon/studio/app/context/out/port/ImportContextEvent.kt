/*
 * Pairs an InputStream with a profile code; from hands over the command's own stream object, so
 * the command and the event share one read position.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

import java.io.InputStream

import pl.dormezo.hyperon.studio.app.context.dto.ImportContextCommand

data class ImportContextEvent(
    val inputStream: InputStream,
    val profileCode: String
) {
    companion object {
        fun from(command: ImportContextCommand) = ImportContextEvent(
            inputStream = command.inputStream,
            profileCode = command.profileCode
        )
    }
}
