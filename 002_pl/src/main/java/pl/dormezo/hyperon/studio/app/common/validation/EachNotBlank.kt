/*
 * Declares a Bean Validation constraint whose nested validator rejects a string collection if any
 * element is null, empty or whitespace only.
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

@Constraint(validatedBy = [EachNotBlank.EachNotBlankValidator::class])
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class EachNotBlank(
    val message: String = "LIST_MUST_NOT_CONTAIN_BLANK_ELEMENTS",
    val groups: Array<KClass<*>> = [ ],
    val payload: Array<KClass<out Payload>> = [ ]
) {
    class EachNotBlankValidator : ConstraintValidator<EachNotBlank, Collection<String>> {
        override fun isValid(value: Collection<String>?, context: ConstraintValidatorContext): Boolean {

            // Elements are cast to nullable so a null arriving from Java counts as blank; a null
            // collection passes, and so does an empty one, since all is true on no elements.
            return value?.all { elem -> !(elem as String?).isNullOrBlank() } ?: true
        }
    }
}
