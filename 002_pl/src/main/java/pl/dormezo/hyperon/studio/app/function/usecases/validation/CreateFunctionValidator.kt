package pl.dormezo.hyperon.studio.app.function.usecases.validation

import java.util.Optional
import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionCommand
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.app.validation.rule.DescriptionMustMatchPatternRule

/**
 * A new function gets the checks of a rename (code length, characters, uniqueness and the rights
 * on an existing code) and those of an update (description and argument codes).
 */
class CreateFunctionValidator(
    private val command: CreateFunctionCommand,
    private val checkedRights: List<CheckRightResult>?,
    private val possibleExistingCode: Optional<String>,
) : Validator() {

    override fun rules(): List<ValidationRule> {
        val functionArgumentCodes = command.arguments.map { it.code }
        return listOf(
            FunctionCodeLengthValidation(command.code),
            FunctionCodeForbiddenCharactersValidation(command.code),
            FunctionNotExistOrAuthorizedToModifyRule(command.code, checkedRights, possibleExistingCode),
            DescriptionMustMatchPatternRule(command.description),
            FunctionArgumentForbiddenCharactersValidation(functionArgumentCodes),
            FunctionArgumentCodeStartsWithDigit(functionArgumentCodes),
        )
    }
}
