/*
 * Turns Spring binding errors and Bean Validation constraint violations into sorted, localized
 * error entries, then into response items or log lines. Each exception is first reduced to a set
 * of ValidationError records. Each record's code text is matched to a MessageCode, and positional
 * parameters are built from it. The message factory then renders the text for the locale. Callers
 * take the list from getValidationErrors and pass it to mapToResponse or mapToLogs.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

import java.util.Locale
import javax.validation.ConstraintViolationException
import javax.validation.Path
import mu.KotlinLogging
import org.springframework.validation.BindException
import org.springframework.validation.FieldError
import org.springframework.validation.ObjectError

@Suppress("TooManyFunctions")
object ValidationMessagesResolver {

    private val log = KotlinLogging.logger { }
    /**
     * Stands in for a null field name or null rejected value in message parameters.
     */
    private const val EMPTY_PLACEHOLDER = "<empty>"

    /**
     * Because arguments is an array, data-class equality compares it by identity, so set
     * conversion merges two records only when they share the same array instance.
     */
    data class ValidationError constructor(
            val objectName: String?,
            val field: String?,
            val rejectedValue: Any?,
            val code: String?,
            val arguments: Array<Any?>?) {

        constructor(error: FieldError) : this(
                error.objectName,
                error.field,
                error.rejectedValue,
                error.defaultMessage, // the default message is used as the message code name
                error.arguments
        )

        /**
         * Object-level errors have no field or rejected value, so both are null and later become
         * the empty placeholder in parameters.
         */
        constructor(error: ObjectError) : this(
                error.objectName,
                null,
                null,
                error.defaultMessage, // the default message is used as the message code name
                error.arguments
        )
    }

    fun getValidationErrors(
            exception: BindException,
            localizedMessageFactory: LocalizedMessageFactory,
            locale: Locale
    ): List<ValidationErrorElement> {
        return wrapValidationErrors(getValidationErrors(exception), localizedMessageFactory, locale)
    }

    fun getValidationErrors(
            exception: ConstraintViolationException,
            localizedMessageFactory: LocalizedMessageFactory,
            locale: Locale
    ): List<ValidationErrorElement> {
        return wrapValidationErrors(getValidationErrors(exception), localizedMessageFactory, locale)
    }

    /**
     * Keeps only the code and rendered message; the field and rejected value stay out of the
     * response.
     */
    fun mapToResponse(errors: List<ValidationErrorElement>): List<ErrorResponse.Error> =
            errors.map { ErrorResponse.Error(it.messageCode, it.message) }

    /**
     * Unlike the response form, log lines include the field and raw rejected value; a null field
     * prints as "null" here, not the placeholder.
     */
    fun mapToLogs(errors: List<ValidationErrorElement>): List<String> =
        errors.map {
            "[Field: ${it.validationError.field}, Rejected value: ${it.validationError.rejectedValue}, Error code: ${it.messageCode}, Message: ${it.message}]"
        }

    private fun wrapValidationErrors(
            validationErrors: Set<ValidationError>,
            localizedMessageFactory: LocalizedMessageFactory,
            locale: Locale
    ): List<ValidationErrorElement> {
        return validationErrors
                .map { convertToValidationErrorElement(it, localizedMessageFactory, locale) }
                .sortedWith(compareBy({ it.messageCode.severity }, { it.messageCode }, { it.message }))
    }

    private fun convertToValidationErrorElement(
            error: ValidationError,
            localizedMessageFactory: LocalizedMessageFactory,
            locale: Locale
    ): ValidationErrorElement {
        // A missing or unrecognized code falls back to VALIDATION_ERROR.
        val messageCode = resolveMessageCode(error)
        val parameters = getParameters(error)
        val message = localizedMessageFactory.create(messageCode, parameters, locale)
        return ValidationErrorElement(error, messageCode, message)
    }

    private fun getValidationErrors(exception: ConstraintViolationException): Set<ValidationError> {
        return exception
                .constraintViolations
                .map {
                    // The violation message serves both as the code name and as the single
                    // argument; since the first argument is skipped, such errors get only the
                    // field and value parameters.
                    ValidationError(
                            it.rootBeanClass.simpleName,
                            it.propertyPath.map(Path.Node::getName).lastOrNull(),
                            it.invalidValue,
                            it.message,
                            arrayOf(it.message)
                    )
                }
                .toSet()
    }

    private fun getParameters(error: ValidationError): Array<Any?> {
        // Parameters are positional: index 0 is the field name, index 1 the rejected value (or
        // "<empty>" when null), and the rest come from the error's arguments. A null field is
        // also given as "<empty>".
        val parameters = mutableListOf<Any?>(error.field ?: EMPTY_PLACEHOLDER, error.rejectedValue ?: EMPTY_PLACEHOLDER)
        // For arguments [a, b, c] this appends b and c, giving [field, value, b, c]; null
        // arguments add nothing.
        parameters.addAll(extractArguments(error.arguments))
        return parameters.toTypedArray()
    }

    private fun resolveMessageCode(error: ValidationError): MessageCode {
        // A code that is not a MessageCode name makes valueOf throw IllegalArgumentException,
        // which is logged as a warning before falling through to the default.
        val code = error.code ?: return MessageCode.VALIDATION_ERROR
        try {
            return MessageCode.valueOf(code)
        } catch (e: IllegalArgumentException) {
            log.warn { "Unmapped validation error! Consider to define it! Error: $error" }
        }

        return MessageCode.VALIDATION_ERROR
    }

    // skips the first argument
    private fun extractArguments(arguments: Array<Any?>?): List<Any?> =
            arguments?.copyOfRange(1, arguments.size)?.toList() ?: emptyList()

    /**
     * Global and field errors are combined into one set; their order here does not matter because
     * wrapValidationErrors sorts afterwards.
     */
    private fun getValidationErrors(exception: BindException) =
            getGlobalErrors(exception) + getFieldErrors(exception)

    private fun getGlobalErrors(exception: BindException): Set<ValidationError> =
            exception.bindingResult.globalErrors.map(::ValidationError).toSet()

    private fun getFieldErrors(exception: BindException): Set<ValidationError> =
            exception.bindingResult.fieldErrors.map(::ValidationError).toSet()

    /**
     * Carries the original ValidationError alongside the resolved code and text so mapToLogs can
     * still report the field and rejected value.
     */
    data class ValidationErrorElement(
            val validationError: ValidationError,
            val messageCode: MessageCode,
            val message: String
    )

}
