/*
 * Describes one sort criterion; the field-targeted NotBlank lets bean validation reject a blank
 * level code or direction.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class Sort(
    val order: Int,
    @field:NotBlank
    val outputLevelCode: String,
    @field:NotBlank
    val orderDirection: String,
    val language: String?,
    val sensitive: Boolean = false,
    val alphanumeric: Boolean = false
)
