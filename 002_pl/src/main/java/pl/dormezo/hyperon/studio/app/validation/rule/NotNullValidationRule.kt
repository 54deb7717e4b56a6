/*
 * Reports a MUST_BE_NOT_NULL error naming the field when its value is null. Any non-null value
 * passes, including an empty string, and then no messages are returned.
 */
package pl.dormezo.hyperon.studio.app.validation.rule

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class NotNullValidationRule(
    val value: Any?,
    val name: String,
) : ValidationRule {

    override fun validate() =
        if (value == null) {
            listOf(
                ValidationMessage.error(
                    MessageCode.MUST_BE_NOT_NULL,
                    name
                )
            )
        } else {
            emptyList()
        }

}
