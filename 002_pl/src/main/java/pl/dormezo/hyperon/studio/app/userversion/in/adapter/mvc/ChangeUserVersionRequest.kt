/*
 * Request body naming a region and version number, and both must be non-blank.
 */
package pl.dormezo.hyperon.studio.app.userversion.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class ChangeUserVersionRequest(
    @field:NotBlank
    val regionCode: String,
    @field:NotBlank
    val number: String
)
