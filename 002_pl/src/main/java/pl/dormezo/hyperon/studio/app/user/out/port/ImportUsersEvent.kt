/*
 * Passes an import's stream, filename and locale from ImportUsersCommand to the port, and hands
 * over the same InputStream object rather than a copy.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import java.io.InputStream
import java.util.Locale

import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersCommand

class ImportUsersEvent(val stream: InputStream, val filename: String, val locale: Locale) {
    companion object {

        fun from(command: ImportUsersCommand): ImportUsersEvent =
            ImportUsersEvent(stream = command.stream, filename = command.filename, locale = command.locale)
    }
}
