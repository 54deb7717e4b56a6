/*
 * Request body for linking an existing element into a collection; both paths must be non-blank.
 * toCommand passes them positionally, together with the profile code.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementReferenceCommand

data class CreateDomainConfigurationElementReferenceRequest(
    @field:NotBlank
    val referencedElementPath: String,
    @field:NotBlank
    val collectionPath: String
) {
    fun toCommand(profileCode: String) =
        CreateDomainConfigurationElementReferenceCommand(referencedElementPath, collectionPath, profileCode)
}
