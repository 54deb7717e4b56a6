/*
 * One output level of a decision table; validation rejects a blank code or type, and blob and
 * array default to false.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class OutputLevel(
    @field:NotBlank
    val code: String,
    val name: String,
    @field:NotBlank
    val type: String,
    val index: Int,
    val blob: Boolean = false,
    val array: Boolean = false
)
