/*
 * Applies the same not-blank checks as the create validator to an update command: the name, then
 * every element code and every argument code. Each check is labelled with a field path, and the
 * rules go to the Validator base class.
 */
package pl.dormezo.hyperon.studio.app.test.usecases.validation

import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.app.validation.rule.NotBlankValidationRule

class UpdateTestCaseValidator(
        val command: UpdateTestCaseCommand
) : Validator() {
    /**
     * The rule list grows with the command's lists. With 1 element and 0 arguments, the result is
     * the name rule plus command.elements[0].code.
     */
    override fun rules(): List<ValidationRule> {
        return mutableListOf<ValidationRule>().apply {
            add(NotBlankValidationRule(command.name, NAME_FIELD))
            addAll(
                command.elements.mapIndexed { index, element ->
                    NotBlankValidationRule(
                            value = element.code,
                            name = "command.elements[$index].code"
                    )
                }
            )
            // Argument rules are added after element rules, so their errors come later in the
            // list.
            addAll(
                command.arguments.mapIndexed { index, argument ->
                    NotBlankValidationRule(
                            value = argument.code,
                            name = "command.arguments[$index].code"
                    )
                }
            )
        }
    }

    companion object {
        private const val NAME_FIELD = "command.name"
    }
}
