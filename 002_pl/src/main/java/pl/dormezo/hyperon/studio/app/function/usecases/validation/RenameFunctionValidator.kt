/*
 * Validates a rename command by handing three rules to the Validator base, all applied to the new
 * code. The rights list and the existing-code lookup result are passed unchanged to the existence
 * and authorization rule.
 */
package pl.dormezo.hyperon.studio.app.function.usecases.validation

import java.util.Optional
import pl.dormezo.hyperon.studio.app.function.dto.RenameFunctionCommand
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class RenameFunctionValidator(
  private val command: RenameFunctionCommand,
  private val checkedRights: List<CheckRightResult>?,
  private val possibleExistingCode: Optional<String>,
) : Validator() {

  /**
   * The length and character checks do not depend on the lookup results, so they apply even when
   * no existing code was found.
   */
  override fun rules(): List<ValidationRule> =
    listOf(
      FunctionCodeLengthValidation(command.newCode),
      FunctionCodeForbiddenCharactersValidation(command.newCode),
      FunctionNotExistOrAuthorizedToModifyRule(command.newCode, checkedRights, possibleExistingCode)
    )
}
