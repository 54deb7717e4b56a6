/*
 * Builds the validation rules for a set-tags command. The profile code is checked only when tags
 * are set in all versions. Otherwise the rule list comes back empty.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.usecase.validation

import pl.dormezo.hyperon.studio.app.tag.dto.SetTagsCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.app.validation.rule.NotBlankValidationRule
import pl.dormezo.hyperon.studio.app.validation.rule.NotNullValidationRule

class SetTagsValidator(val command: SetTagsCommand) : Validator() {

    override fun rules(): List<ValidationRule> {
        val rules: MutableList<ValidationRule> = mutableListOf()
        if (command.setInAllVersions) {
            rules.add(NotNullValidationRule(command.profileCode, FIELD_NAME))
            // The blank check is added only for a non-null code, so a null code gets just the
            // not-null rule.
            if (command.profileCode != null) {
                rules.add(NotBlankValidationRule(command.profileCode, FIELD_NAME))
            }
        }
        return rules
    }

    companion object {
        private const val FIELD_NAME = "command.profileCode"
    }
}
