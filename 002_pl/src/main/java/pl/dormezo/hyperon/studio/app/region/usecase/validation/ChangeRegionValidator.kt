/*
 * Validates a ChangeUserVersionCommand with one rule only: its region code must be non-blank and
 * at most 30 characters long.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import pl.dormezo.hyperon.studio.app.userversion.dto.ChangeUserVersionCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class ChangeRegionValidator(val command: ChangeUserVersionCommand) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(
            RegionCodeLengthValidationRule(command.regionCode),
        )
    }
}
