/*
 * Builds the rules for an update-region command. A new list is created on each call, holding just
 * the description-length rule applied to command.updateRegion.description.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class UpdateRegionValidator(val command: UpdateRegionCommand) : Validator() {

    override fun rules(): List<ValidationRule> {
        val rules = mutableListOf<ValidationRule>()
        rules.add(RegionDescriptionLengthValidationRule(command.updateRegion.description))
        return rules
    }

}
