/*
 * Carries a verify command's stream, profile code and removal flag to the verify port, with the
 * same fields as the import event.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

import java.io.InputStream
import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionCommand

data class VerifyImportDomainDefinitionEvent(
    val file: InputStream,
    val profileCode: String,
    val removeUnused: Boolean
) {
    companion object {
        /**
         * Renames image to file and removeUnusedTypeDefinitions to removeUnused; the same stream
         * object is passed on, not copied.
         */
        fun from(command: VerifyImportDomainDefinitionCommand) = VerifyImportDomainDefinitionEvent(
            file = command.image,
            profileCode = command.profileCode,
            removeUnused = command.removeUnusedTypeDefinitions
        )
    }
}
