/*
 * Request body for saving a password token; email must be non-blank and well-formed.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import javax.validation.constraints.Email
import javax.validation.constraints.NotBlank

data class SavePasswordTokenRequest(
    @field:NotBlank
    @field:Email
    val email: String,
)
