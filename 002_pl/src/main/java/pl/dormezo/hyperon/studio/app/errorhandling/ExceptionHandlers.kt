/*
 * Turns caught exceptions into client or internal error responses and logs each one at error level
 * before it returns. Each public handler gets its text in one of two ways: it localizes a message
 * code through LocalizedMessageFactory, or it gathers validation errors through
 * ValidationMessagesResolver. It then settles an error id and a timestamp, writes them to the log
 * and puts the same pair into the response, so a log entry can be matched to what the client
 * received. StudioException and BusinessValidationException supply their own id and timestamp,
 * while every other path creates new ones. resolveHttpStatus picks the HTTP status that goes with
 * a StudioException response.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

import java.time.ZonedDateTime
import java.util.Locale

import javax.validation.ConstraintViolationException

import mu.KotlinLogging

import org.apache.commons.lang3.exception.ExceptionUtils
import org.springframework.http.HttpStatus
import org.springframework.validation.BindException

import pl.dormezo.hyperon.studio.app.errorhandling.ErrorResponse.ClientErrorResponse
import pl.dormezo.hyperon.studio.app.errorhandling.ErrorResponse.Error
import pl.dormezo.hyperon.studio.app.errorhandling.ErrorResponse.InternalErrorResponse
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.exception.StudioResourceNotFoundException
import pl.dormezo.hyperon.studio.app.exception.UnprocessableEntityException
import pl.dormezo.hyperon.studio.app.exception.UnsupportedFileExtensionException
import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.common.util.UuidProvider

class ExceptionHandlers(private val localizedMessageFactory: LocalizedMessageFactory) {

    private val log = KotlinLogging.logger {}

    companion object {
        /**
         * Placeholders are filled in order, and each pattern's count must match the values its log
         * method passes. That method then adds the exception as one extra trailing argument, so
         * its stack trace is logged and not used as a placeholder value.
         */
        private const val BASE_LOG_PATTERN =
            "{} occurred! ErrorId: {} Timestamp: {} Code: {} Severity: {} Localized message: {} Message: {}"
        private const val VALIDATION_LOG_PATTERN = "{} occurred! ErrorId: {} Timestamp: {} Errors: {} Message: {}"
        private const val INTERNAL_ERROR_LOG_PATTERN = "{} occurred! ErrorId: {} Timestamp: {} Message: {}"
    }

    /**
     * A missing translation does not throw here: LocalizedMessageFactory returns the locale's
     * default text instead, so a response is still built.
     */
    fun handle(exception: Exception, locale: Locale, messageCode: MessageCode): ClientErrorResponse =
        localizedMessageFactory.create(messageCode, locale)
            .let { handle(exception, messageCode, it) }

    /**
     * The parameters go on as one array and fill the translation's placeholders in order.
     */
    fun handle(exception: Exception, locale: Locale, messageCode: MessageCode, vararg parameters: Any?): ClientErrorResponse =
        localizedMessageFactory.create(messageCode, parameters, locale)
            .let { handle(exception, messageCode, it) }

    /**
     * errorId and timestamp are read once, so the log entry and the response share them. The
     * resolved errors are used twice: joined with commas for the log and mapped to Error items for
     * the response.
     */
    fun handle(exception: ConstraintViolationException, locale: Locale): ClientErrorResponse {
        val errorId: String = UuidProvider.get()
        val timestamp: ZonedDateTime = ZonedDateTime.now()
        val validationErrors =
            ValidationMessagesResolver.getValidationErrors(exception, localizedMessageFactory, locale)
        val errorsToLog: String = ValidationMessagesResolver.mapToLogs(validationErrors).joinToString(",")
        log(exception, errorId, timestamp, errorsToLog)
        val errorsToResponse: List<Error> = ValidationMessagesResolver.mapToResponse(validationErrors)
        return ClientErrorResponse(errorId, timestamp, errorsToResponse)
    }

    /**
     * The id and timestamp come from the exception itself, through log and
     * createClientErrorResponse, so handling the same exception again reports the same id.
     */
    fun handle(exception: StudioException, locale: Locale): ClientErrorResponse {
        val localizedMessage: String = localizedMessageFactory.create(exception.messageCode, exception.parameters, locale)
        log(exception, localizedMessage)
        return createClientErrorResponse(exception, localizedMessage)
    }

    /**
     * Each validation message is localized with its own code and parameters. The log gets only the
     * messages joined by commas, while the response keeps the code and message of each one. For
     * example, two messages "a" and "b" become "a,b" in the log and two Error entries in the
     * response.
     */
    fun handle(exception: BusinessValidationException, locale: Locale): ClientErrorResponse {
        val errorId: String = exception.errorId
        val timestamp: ZonedDateTime = exception.timestamp
        val errors: List<Error> = exception.validationMessages().map {
            val localizedMessage: String = localizedMessageFactory.create(it.code, it.parameters, locale)
            Error(it.code, localizedMessage)
        }
        log(exception, errorId, timestamp, errors.joinToString(",") { it.message })
        return ClientErrorResponse(errorId, exception.timestamp, errors)
    }

    /**
     * Takes the same steps as the ConstraintViolationException handler, with a BindException as
     * the source of the errors.
     */
    fun handleValidationErrors(exception: BindException, locale: Locale): ClientErrorResponse {
        val errorId: String = UuidProvider.get()
        val timestamp: ZonedDateTime = ZonedDateTime.now()
        val validationErrors =
            ValidationMessagesResolver.getValidationErrors(exception, localizedMessageFactory, locale)
        val errorsToLog: String = ValidationMessagesResolver.mapToLogs(validationErrors).joinToString(",")
        log(exception, errorId, timestamp, errorsToLog)
        val errorsToResponse: List<Error> = ValidationMessagesResolver.mapToResponse(validationErrors)
        return ClientErrorResponse(errorId, timestamp, errorsToResponse)
    }

    /**
     * The internal response carries only the id and timestamp, while the exception's message and
     * stack trace go to the log alone.
     */
    fun handle(exception: Exception): InternalErrorResponse {
        val errorId: String = UuidProvider.get()
        val timestamp: ZonedDateTime = ZonedDateTime.now()
        log(exception, errorId, timestamp)
        return InternalErrorResponse(errorId, timestamp)
    }

    /**
     * The first matching branch wins, and any StudioException that is none of the three listed
     * types maps to 400 Bad Request.
     */
    fun resolveHttpStatus(exception: StudioException): HttpStatus = when (exception) {
        is UnprocessableEntityException -> HttpStatus.UNPROCESSABLE_ENTITY
        is UnsupportedFileExtensionException -> HttpStatus.UNSUPPORTED_MEDIA_TYPE
        is StudioResourceNotFoundException -> HttpStatus.NOT_FOUND
        else -> HttpStatus.BAD_REQUEST
    }

    /**
     * Shared by both public message-code handlers. The response gets ExceptionUtils' root-cause
     * message, which describes the deepest cause in the chain, or the exception itself when it has
     * no cause.
     */
    private fun handle(exception: Exception, messageCode: MessageCode, localizedMessage: String): ClientErrorResponse {
        val errorId: String = UuidProvider.get()
        val timestamp: ZonedDateTime = ZonedDateTime.now()
        log(exception, errorId, messageCode, timestamp, localizedMessage)
        return ClientErrorResponse(
            errorId,
            messageCode,
            localizedMessage,
            timestamp,
            ExceptionUtils.getRootCauseMessage(exception)
        )
    }

    /**
     * Builds the same response shape as the private handle, but reuses the id and timestamp stored
     * on the exception instead of creating new ones.
     */
    private fun createClientErrorResponse(exception: StudioException, localizedMessage: String): ClientErrorResponse =
        ClientErrorResponse(
            exception.errorId,
            exception.messageCode,
            localizedMessage,
            exception.timestamp,
            ExceptionUtils.getRootCauseMessage(exception)
        )

    /**
     * The seven placeholder values run from the class's simple name to exception.message, and the
     * severity comes from the message code.
     */
    private fun log(exception: Exception, errorId: String, messageCode: MessageCode, timestamp: ZonedDateTime, localizedMessage: String) {
        log.error(
            BASE_LOG_PATTERN,
            exception.javaClass.simpleName,
            errorId,
            timestamp,
            messageCode.name,
            messageCode.severity,
            localizedMessage,
            exception.message,
            exception
        )
    }

    private fun log(exception: StudioException, localizedMessage: String) =
        log(exception, exception.errorId, exception.messageCode, exception.timestamp, localizedMessage)

    /**
     * errors arrives as a single string that the caller has already joined with commas.
     */
    private fun log(exception: Exception, errorId: String, timestamp: ZonedDateTime, errors: String) {
        log.error(
            VALIDATION_LOG_PATTERN,
            exception.javaClass.simpleName,
            errorId,
            timestamp,
            errors,
            exception.message,
            exception
        )
    }

    private fun log(exception: Exception, errorId: String, timestamp: ZonedDateTime) {
        log.error(
            INTERNAL_ERROR_LOG_PATTERN,
            exception.javaClass.simpleName,
            errorId,
            timestamp,
            exception.message,
            exception
        )
    }
}
