/*
 * Carries an uploaded configuration file to the import port, together with the target profile code
 * and the removeUnused flag. from copies these three fields out of
 * ImportDomainConfigurationCommand and passes the stream along unread.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import java.io.InputStream
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ImportDomainConfigurationCommand

data class ImportDomainConfigurationEvent(
    val file: InputStream,
    val profileCode: String,
    val removeUnused: Boolean
) {
    companion object {
        fun from(command: ImportDomainConfigurationCommand) = ImportDomainConfigurationEvent(
            command.file,
            command.profileCode,
            command.removeUnused
        )
    }
}
