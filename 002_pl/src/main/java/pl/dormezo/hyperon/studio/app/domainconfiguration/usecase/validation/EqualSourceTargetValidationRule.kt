/*
 * Reports an error when the source, with its last bracketed part removed, equals the target. A
 * match yields one error message carrying the target and then the source; any other pair yields an
 * empty list.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class EqualSourceTargetValidationRule(
    val source: String,
    val target: String
) : DomainConfigurationValidationRule {

    override fun validate(): List<ValidationMessage> {
        // The comparison is exact, so source "a/b[x]" against target "a/b/" passes.
        if (getSourceCollection(source) == target) {
            return listOf(
                ValidationMessage.error(
                    MessageCode.VALIDATION_EQUAL_SOURCE_TARGET,
                    target,
                    source
                )
            )
        } else {
            return emptyList()
        }
    }

    private fun getSourceCollection(source: String) : String {
        // A source without "[" is returned whole.
        // Example: "a/b[x]" gives "a/b".
        val sourceCodeBeginIndex = source.lastIndexOf("[")
        if (sourceCodeBeginIndex < 0) return source
        return source.substring(0, sourceCodeBeginIndex)
    }
}
