/*
 * Validates an update command's description and the codes of its arguments. Only these three rules
 * are returned; the function code itself is not checked here.
 */
package pl.dormezo.hyperon.studio.app.function.usecases.validation

import pl.dormezo.hyperon.studio.app.function.dto.UpdateFunctionCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.app.validation.rule.DescriptionMustMatchPatternRule

class UpdateFunctionValidator(
  val command: UpdateFunctionCommand,
) : Validator() {

  override fun rules(): List<ValidationRule> {
    // Extracting the codes once lets both argument rules inspect the same list; duplicates and an
    // empty list are passed through as they are.
    val functionArgumentCodes = command.arguments.map { it.code }
    return listOf(
      DescriptionMustMatchPatternRule(command.description),
      FunctionArgumentForbiddenCharactersValidation(functionArgumentCodes),
      FunctionArgumentCodeStartsWithDigit(functionArgumentCodes),
    )
  }
}
