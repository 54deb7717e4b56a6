/*
 * Holds one validation finding: a status, a message code and its parameters; error() builds ERROR
 * findings.
 */
package pl.dormezo.hyperon.studio.app.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

data class ValidationMessage(
    val status: ValidationStatus,
    val code: MessageCode,
    val parameters: Array<Any> = arrayOf(),
) {

    companion object {
        /**
         * Takes the parameters one by one, or as one array or collection of them.
         */
        fun error(code: MessageCode, vararg parameters: Any) =
            ValidationMessage(ValidationStatus.ERROR, code, parametersOf(parameters))

        /**
         * A lone Array or Collection argument is unpacked with its nulls dropped, so error(c,
         * listOf("a", null)) stores ["a"]; any other arguments are kept as given.
         */
        private fun parametersOf(parameters: Array<out Any>): Array<Any> {
            val single = parameters.singleOrNull()
            return when (single) {
                is Array<*> -> single.filterNotNull().toTypedArray()
                is Collection<*> -> single.filterNotNull().toTypedArray()
                else -> arrayOf(*parameters)
            }
        }
    }

    fun isValid(): Boolean = status.isValid()

    fun isError(): Boolean = status.isError()

    fun isWarning(): Boolean = status.isWarning()
}
