/*
 * Checks each level code against a pattern and a set of forbidden prefixes. It returns one
 * DECISION_TABLE_INVALID_CODE error per offending code, carrying the code, the pattern text and
 * the prefixes joined by the quoting transformer.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.StringListTransformer
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.decisiontables.Level

/**
 * Match pattern rule for level codes.
 */
data class LevelCodesMustMatchPatternRule(val levels: List<Level>) : ValidationRule {

    /**
     * Level order is kept and repeats are not removed, so a bad code used by two levels gives two
     * messages. An empty list gives no messages.
     */
    override fun validate(): List<ValidationMessage> =
        levels.asSequence()
            .map { it.code }
            .filter { code ->
                val codeDoesNotMatchPattern = !CODE_PATTERN.matches(code)
                // A code that matches the pattern is still rejected here if it begins with any
                // forbidden prefix.
                val codeStartsWithForbiddenChar = FORBIDDEN_PREFIXES.any { code.startsWith(it) }

                codeDoesNotMatchPattern || codeStartsWithForbiddenChar
            }
            .map { code ->
                ValidationMessage.error(
                    MessageCode.DECISION_TABLE_INVALID_CODE,
                    code,
                    CODE_PATTERN.toString(),
                    FORBIDDEN_PREFIXES.joinToString(
                        transform = StringListTransformer.surroundQuotationMarksWithPrefix()
                    )
                )
            }.toList()
}
