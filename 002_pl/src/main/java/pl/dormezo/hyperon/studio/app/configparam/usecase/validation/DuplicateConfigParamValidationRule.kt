/*
 * Reports config params that share an area and paramCode: findDuplicates lists the repeats, and
 * validate folds them into one error message whose details are the formatted pairs, or returns no
 * messages when nothing repeats.
 */
package pl.dormezo.hyperon.studio.app.configparam.usecase.validation

import pl.dormezo.hyperon.studio.app.configparam.out.port.SaveAllConfigParamsEvent
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

class DuplicateConfigParamValidationRule(
    private val configParams: List<SaveAllConfigParamsEvent.ConfigParam>
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {
        val duplicates = findDuplicates()
        return if (duplicates.isNotEmpty()) {
            val duplicatesDetails =
                duplicates.map { (area, paramCode) -> "(area=$area, paramCode=$paramCode)" }
            listOf(
                ValidationMessage.error(
                    MessageCode.DUPLICATE_CONFIG_PARAM,
                    duplicatesDetails
                )
            )
        } else {
            emptyList()
        }
    }

    /**
     * Keeps each occurrence after the first, in input order; for pairs (A,x),(B,y),(A,x),(A,x) it
     * returns (A,x) twice, and an empty list yields none. Matching is exact string equality on
     * both fields.
     */
    private fun findDuplicates(): List<Pair<String, String>> {
        val seen = mutableSetOf<Pair<String, String>>()
        return configParams.map { it.area to it.paramCode }
            .filter { !seen.add(it) } //set.add() returns false if element is already in set
    }
}
