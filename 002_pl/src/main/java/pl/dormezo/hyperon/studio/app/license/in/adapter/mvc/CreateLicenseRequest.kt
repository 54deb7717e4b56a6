/*
 * NotBlank targets the backing field, so validation rejects empty or whitespace-only license text.
 */
package pl.dormezo.hyperon.studio.app.license.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class CreateLicenseRequest(@field:NotBlank val license: String)
