package pl.dormezo.hyperon.studio.app.validation.rule

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.StringListTransformer
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class DescriptionMustMatchPatternRule(
    private val description: String
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {

        val descriptionDoesNotMatchPattern = !PATTERN.matches(description)
        val descriptionStartsWithForbiddenPrefix = FORBIDDEN_PREFIXES.any(description::startsWith)

        return if (descriptionDoesNotMatchPattern || descriptionStartsWithForbiddenPrefix) {
            listOf(
                ValidationMessage.error(
                    MessageCode.INVALID_DESCRIPTION,
                    description,
                    PATTERN.toString(),
                    FORBIDDEN_PREFIXES.joinToString(transform = StringListTransformer.surroundQuotationMarksWithPrefix()),
                )
            )
        } else {
            emptyList()
        }
    }

    companion object {
        /**
         * Regex.matches needs the whole string to match, so a single <, >, @, $ or | anywhere
         * fails it. Because of the *, an empty description passes.
         */
        private val PATTERN = "[^<>@\$|]*".toRegex()

        /**
         * These are checked with startsWith, so "..." forbids three leading dots while a single
         * leading "." is allowed.
         */
        private val FORBIDDEN_PREFIXES = setOf(
            "(", ")", "[", "]", "{", "}",
            ";", ":", ",", "#", "=", "+", "!", "?",
            "'", "\"", "*", "&", "^", "%", "`", "~", "\\", "..."
        )
    }
}
