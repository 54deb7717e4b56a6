/*
 * Runs every rule in list order and joins all their messages into one result.
 */
package pl.dormezo.hyperon.studio.app.validation

abstract class Validator {

    fun validate(): ValidationResult {
        return ValidationResult(rules().flatMap { it.validate() })
    }

    abstract fun rules(): List<ValidationRule>
}
