/*
 * One input level of a decision table; validation rejects only a blank code or type, and both
 * flags default to false.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class InputLevel(
    @field:NotBlank
    val code: String,
    val name: String,
    @field:NotBlank
    val type: String,
    val source: String,
    val matcher: String?,
    val index: Int,
    val reverseMatcher: Boolean = false,
    val union: Boolean = false
)
