/*
 * Caps an optional region description at 512 characters; a null description is allowed and gives
 * no message.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class RegionDescriptionLengthValidationRule(val description: String?): RegionValidationRule {

    override fun validate(): List<ValidationMessage> {
        // Only length is checked, so an empty description passes, while 513 characters gives
        // REGION_DESCRIPTION_TOO_LONG with 512 as its argument.
        if (description != null && isTooLong(description)) {
            return listOf(ValidationMessage.error(MessageCode.REGION_DESCRIPTION_TOO_LONG, MAX_LENGTH));
        }
        return emptyList();
    }

    private fun isTooLong(newDescription: String): Boolean {
        return newDescription.length > MAX_LENGTH
    }

    companion object {
        const val MAX_LENGTH = 512
    }
}
