/*
 * Names the profile whose domain configuration is to be deleted.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class DeleteDomainConfigurationCommand(
    val profileCode: String
)
