/*
 * Declares a constraint on a Pageable that passes only when every sort property appears in the
 * annotation's properties list. The framework calls initialize with the annotation before isValid,
 * and initialize replaces the array passed to the constructor. isValid then collects the
 * unsupported property names and fails if there are any.
 */
package pl.dormezo.hyperon.studio.app.common.validation

import javax.validation.Constraint
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext
import javax.validation.Payload
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort

/**
 * Validation annotation to check if request order field is amongst supported properties.
 *
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [SupportedSortProperty.SupportedSortPropertyValidator::class])
annotation class SupportedSortProperty(
    val properties: Array<String>,
    val message: String = "UNSUPPORTED_SORT_PROPERTY",
    val groups: Array<KClass<*>> = [],
    val payload: Array<KClass<out Payload>> = []
) {
    class SupportedSortPropertyValidator(private var supportedProperties: Array<String>) :
        ConstraintValidator<SupportedSortProperty, Pageable> {

        companion object {
            private const val COMMA = ","
        }

        override fun initialize(constraintAnnotation: SupportedSortProperty) {
            // An empty list would reject every sorted request, so initialize fails at once with
            // IllegalArgumentException.
            require(constraintAnnotation.properties.isNotEmpty()) { "properties cannot be empty" }
            supportedProperties = constraintAnnotation.properties
        }

        override fun isValid(pageable: Pageable, context: ConstraintValidatorContext): Boolean {
            val sort: Sort = pageable.sort

            // With no sort orders there is nothing to check.
            if (sort.isUnsorted) return true

            val unsupportedProperties = findUnsupportedPropertiesAsCommaDelimited(sort)

            // An empty string means every property matched; for example, sorting by name,id
            // against [name] yields "id", so the check fails.
            return unsupportedProperties.isEmpty()
        }

        private fun findUnsupportedPropertiesAsCommaDelimited(sort: Sort): String {
            // Matching is exact and case-sensitive, and names are joined with commas in sort
            // order.
            return sort.map { it.property }
                .filterNot { supportedProperties.contains(it) }
                .joinToString(separator = COMMA)
        }
    }
}
