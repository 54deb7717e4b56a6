/*
 * Groups region-specific validation rules under one type, keeping ValidationRule's validate
 * contract unchanged.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

interface RegionValidationRule : ValidationRule {

    override fun validate(): List<ValidationMessage>

}
