/*
 * Incoming test argument, where code and type must contain non-whitespace text and value has no
 * constraint.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class ArgumentRequest(
    @field:NotBlank
    val code: String,
    @field:NotBlank
    val type: String,
    val value: Any)
