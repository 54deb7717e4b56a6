/*
 * Reports a MUST_BE_NOT_BLANK error naming the field when its value is empty or whitespace only,
 * such as "" or "  ", and returns no messages otherwise.
 */
package pl.dormezo.hyperon.studio.app.validation.rule

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class NotBlankValidationRule(
    val value: String,
    val name: String,
) : ValidationRule {

    override fun validate() =
        if (value.isBlank()) {
            listOf(
                ValidationMessage.error(
                    MessageCode.MUST_BE_NOT_BLANK,
                    name
                )
            )
        } else {
            emptyList()
        }

}
