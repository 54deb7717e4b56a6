/*
 * Domain configuration subtype of the business validation exception, carrying the full validation
 * result; the update use case throws it when validation reports an error.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class DomainConfigurationBusinessValidationException(
    result: ValidationResult
) : BusinessValidationException(result)
