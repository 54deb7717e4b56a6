package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import java.io.InputStream

/**
 * removeUnused also removes the configuration that the imported file does not hold.
 */
data class ImportDomainConfigurationCommand(
    val file: InputStream,
    val profileCode: String,
    val removeUnused: Boolean
)
