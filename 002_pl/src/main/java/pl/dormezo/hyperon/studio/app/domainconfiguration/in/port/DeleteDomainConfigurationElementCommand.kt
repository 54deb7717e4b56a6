/*
 * Names the element to delete by its path within one profile.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class DeleteDomainConfigurationElementCommand(
    val path: String,
    val profileCode: String
)
