/*
 * Carries a failed ValidationResult up the call stack, with a creation timestamp and a generated
 * error id.
 */
package pl.dormezo.hyperon.studio.app.validation

import java.time.ZonedDateTime

import pl.dormezo.hyperon.studio.common.util.UuidProvider

open class BusinessValidationException(
    val result: ValidationResult,
    val timestamp: ZonedDateTime = ZonedDateTime.now(),
    val errorId: String = UuidProvider.get()
) : Exception() {

    fun validationMessages(): List<ValidationMessage> = result.messages

}
