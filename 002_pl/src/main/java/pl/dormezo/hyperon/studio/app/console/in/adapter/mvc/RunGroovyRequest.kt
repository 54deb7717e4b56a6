/*
 * Web input for a script run, whose text bean validation rejects when blank.
 */
package pl.dormezo.hyperon.studio.app.console.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class RunGroovyRequest(@field:NotBlank val body: String)
