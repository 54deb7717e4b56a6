/*
 * Thrown when the query fails validation, carrying the ValidationResult that holds the errors.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class GetOpenWorkSessionsContainingElementValidationException(result: ValidationResult) :
    BusinessValidationException(result)
