/*
 * Turns a request to remove an element reference from a collection into a port command, adding the
 * profile code that the caller passes outside the body.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceCommand

data class DeleteDomainConfigurationElementReferenceRequest(
    @field:NotBlank
    val referencedElementPath: String,
    @field:NotBlank
    val collectionPath: String
) {
    fun toCommand(profileCode: String): DeleteDomainConfigurationElementReferenceCommand =
        DeleteDomainConfigurationElementReferenceCommand(referencedElementPath, collectionPath, profileCode)
}
