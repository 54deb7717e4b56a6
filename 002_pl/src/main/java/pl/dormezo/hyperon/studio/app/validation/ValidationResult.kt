/*
 * Holds every message; the result is an error if any message is ERROR, otherwise OK, even with
 * warnings.
 */
package pl.dormezo.hyperon.studio.app.validation

data class ValidationResult(
    val messages: List<ValidationMessage>
) {
    private val validationStatus: ValidationStatus = messages.any { it.isError() }.let { isError ->
        if (isError) ValidationStatus.ERROR
        else ValidationStatus.OK
    }

    fun isValid(): Boolean = validationStatus.isValid()

    fun isError(): Boolean = validationStatus.isError()
}
