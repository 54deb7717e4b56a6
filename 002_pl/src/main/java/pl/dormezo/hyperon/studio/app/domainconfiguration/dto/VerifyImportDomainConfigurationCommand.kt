/*
 * Asks what importing the file into the profile would change, using the same removeUnused switch
 * as the import itself.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import java.io.InputStream

data class VerifyImportDomainConfigurationCommand(
    val file: InputStream,
    val profileCode: String,
    val removeUnused: Boolean
)
