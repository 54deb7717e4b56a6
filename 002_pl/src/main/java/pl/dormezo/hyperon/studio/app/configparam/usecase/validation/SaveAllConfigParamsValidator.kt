/*
 * Supplies the rule list for checking a save event; it holds a single rule, which looks for
 * repeated area and paramCode pairs among the event's config params.
 */
package pl.dormezo.hyperon.studio.app.configparam.usecase.validation

import pl.dormezo.hyperon.studio.app.configparam.out.port.SaveAllConfigParamsEvent
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class SaveAllConfigParamsValidator(
    val event: SaveAllConfigParamsEvent
) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(DuplicateConfigParamValidationRule(event.configParams))
    }
}
