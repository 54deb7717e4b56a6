/*
 * Gives the severity of a finding; only ERROR is invalid, so WARNING still counts as valid.
 */
package pl.dormezo.hyperon.studio.app.validation

enum class ValidationStatus {
    OK,
    WARNING,
    ERROR;

    fun isValid(): Boolean = this != ERROR

    fun isError(): Boolean = this == ERROR

    fun isWarning(): Boolean = this == WARNING
}
