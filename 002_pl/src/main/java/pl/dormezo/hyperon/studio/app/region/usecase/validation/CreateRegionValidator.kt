/*
 * Checks a region-creation command with two rules. The code must be non-blank and at most 30
 * characters long, and the description, if given, at most 512.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class CreateRegionValidator(val command: CreateRegionCommand) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(
            RegionCodeLengthValidationRule(command.regionCode),
            RegionDescriptionLengthValidationRule(command.description)
        )
    }
}
