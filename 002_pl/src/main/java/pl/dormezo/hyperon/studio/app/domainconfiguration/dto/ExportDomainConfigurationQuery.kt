/*
 * Asks for the domain configuration of one profile to be exported.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

data class ExportDomainConfigurationQuery(
    val profileCode: String
)
