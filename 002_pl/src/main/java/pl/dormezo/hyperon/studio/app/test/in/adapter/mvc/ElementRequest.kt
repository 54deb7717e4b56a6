/*
 * Incoming test element whose code must not be blank and whose expected result may be null.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class ElementRequest(@field:NotBlank val code: String, val type: ElementType, val expectedResult: String?)
