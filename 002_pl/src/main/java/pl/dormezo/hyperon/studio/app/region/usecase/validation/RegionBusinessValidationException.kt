/*
 * A region-specific subtype of BusinessValidationException that carries a failed ValidationResult,
 * so it can be caught apart.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class RegionBusinessValidationException(result: ValidationResult): BusinessValidationException(result)
