/*
 * Validates a decision table code in one rule: the whole code must match CODE_PATTERN and must not
 * start with any forbidden prefix.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.StringListTransformer
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

/**
 * Validation rule for checking if code for decision table
 * matches [CODE_PATTERN] and does not start with any of [FORBIDDEN_PREFIXES]
 *
 */
data class CodeMustMatchPatternRule(val code: String) : ValidationRule {

    /**
     * Regex.matches needs the entire string to match, so one disallowed character anywhere, such
     * as a space in "a b", fails, while an empty code passes.
     */
    override fun validate(): List<ValidationMessage> =
        if (!CODE_PATTERN.matches(code) || FORBIDDEN_PREFIXES.any { code.startsWith(it) }) {
            // The single error carries the rejected code, the pattern text and the joined
            // prefixes, whichever condition failed.
            listOf(
                ValidationMessage.error(
                    MessageCode.DECISION_TABLE_INVALID_CODE,
                    code,
                    CODE_PATTERN.toString(),
                    FORBIDDEN_PREFIXES.joinToString(transform = StringListTransformer.surroundQuotationMarksWithPrefix())
                )
            )
        } else listOf()
}
