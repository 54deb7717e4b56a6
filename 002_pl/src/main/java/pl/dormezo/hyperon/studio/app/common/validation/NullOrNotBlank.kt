package pl.dormezo.hyperon.studio.app.common.validation

import javax.validation.Constraint
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext
import javax.validation.Payload
import kotlin.reflect.KClass

/**
 * Applies to fields and parameters. The annotated string may be null, but when present it must not
 * be blank.
 */
@Constraint(validatedBy = [NullOrNotBlank.NullOrNotBlankValidator::class])
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class NullOrNotBlank(
    val message: String = "MUST_BE_NULL_OR_NOT_BLANK",
    val groups: Array<KClass<*>> = [ ],
    val payload: Array<KClass<out Payload>> = [ ]
) {
    class NullOrNotBlankValidator : ConstraintValidator<NullOrNotBlank, String> {
        override fun isValid(value: String?, context: ConstraintValidatorContext): Boolean =
            value == null || value.isNotBlank()
    }
}
