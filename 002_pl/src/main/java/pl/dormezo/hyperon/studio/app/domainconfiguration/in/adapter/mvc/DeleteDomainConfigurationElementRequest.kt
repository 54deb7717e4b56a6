/*
 * Holds the path of the element to delete and builds the delete command, with the profile code
 * supplied by the caller.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementCommand

data class DeleteDomainConfigurationElementRequest(
    @field:NotBlank val path: String
){
    fun toCommand(profileCode: String): DeleteDomainConfigurationElementCommand =
        DeleteDomainConfigurationElementCommand(path, profileCode)
}
