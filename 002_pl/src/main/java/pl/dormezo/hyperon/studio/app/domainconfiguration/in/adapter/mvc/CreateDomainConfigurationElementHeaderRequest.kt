/*
 * Request body for adding an element header to a collection. It uses the same limits as the clone
 * request: code up to 100, name up to 256 and description up to 1024 characters. toCommand adds
 * the profile code and leaves the path unresolved.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementHeaderCommand

data class CreateDomainConfigurationElementHeaderRequest(
    @field:NotBlank
    val collectionPath: String,
    @field:NotBlank
    @field:Size(max = 100)
    val code: String,
    @field:NotBlank
    @field:Size(max = 256)
    val name: String,
    @field:Size(max = 1024)
    val description: String?
) {
    fun toCommand(profileCode: String) = CreateDomainConfigurationElementHeaderCommand(
        collectionPath = collectionPath,
        code = code,
        name = name,
        description = description,
        profileCode = profileCode
    )
}
