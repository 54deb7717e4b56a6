/*
 * Carries an import file stream, a profile code and a flag for removing unused items to the
 * verify-import port; from builds it by copying these three fields from the matching command.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import java.io.InputStream

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.VerifyImportDomainConfigurationCommand

data class VerifyImportDomainConfigurationEvent(
    val file: InputStream,
    val profileCode: String,
    val removeUnused: Boolean
) {

    companion object {

        fun from(command: VerifyImportDomainConfigurationCommand) = VerifyImportDomainConfigurationEvent(
            command.file,
            command.profileCode,
            command.removeUnused
        )
    }

}
