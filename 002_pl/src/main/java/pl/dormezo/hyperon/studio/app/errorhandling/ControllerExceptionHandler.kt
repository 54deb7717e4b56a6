/*
 * Spring MVC controller advice that turns exceptions thrown by controllers into JSON error bodies.
 * Each handler picks the HTTP status, either fixed by @ResponseStatus or, for StudioException,
 * resolved per exception. Building the body is left to the shared ExceptionHandlers instance,
 * given the request locale and, where chosen here, a MessageCode and a message argument. The
 * overrides of ResponseEntityExceptionHandler keep the status the base class chose but replace its
 * body. Exceptions no more specific handler matches fall to otherExceptionsHandler, which builds
 * its body without a locale.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

import com.auth0.jwt.exceptions.JWTVerificationException
import io.swagger.v3.oas.annotations.Hidden
import java.util.Locale
import javax.servlet.http.HttpServletRequest
import javax.validation.ConstraintViolationException
import org.springframework.beans.factory.annotation.Value
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.http.converter.HttpMessageNotReadableException
import org.springframework.validation.BindException
import org.springframework.web.bind.MethodArgumentNotValidException
import org.springframework.web.bind.MissingServletRequestParameterException
import org.springframework.web.bind.annotation.ExceptionHandler
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestControllerAdvice
import org.springframework.web.context.request.WebRequest
import org.springframework.web.multipart.MaxUploadSizeExceededException
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.exception.UnauthorizedException
import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException

@RestControllerAdvice
internal class ControllerExceptionHandler(localizedMessageFactory: LocalizedMessageFactory) :
    ResponseEntityExceptionHandler(){

    /**
     * Injected after construction and used only as the argument of the upload-size message, so the
     * client sees the limit exactly as configured; being lateinit, reading it before injection
     * throws.
     */
    @Value("\${oblevik.studio.max-file-size}")
    private lateinit var maxFileSize: String

    /**
     * Built once per advice bean and shared by every handler below.
     */
    private val handlers: ExceptionHandlers = ExceptionHandlers(localizedMessageFactory)

    @ExceptionHandler
    fun hyperonStudioExceptionHandler(
        exception: StudioException,
        request: HttpServletRequest
    ): ResponseEntity<ErrorResponse.ClientErrorResponse> {
        // The status depends on the exception itself, unlike the other handlers, whose status is
        // fixed by annotation.
        val httpStatus = handlers.resolveHttpStatus(exception)
        val response = handlers.handle(exception, request.locale)
        return ResponseEntity.status(httpStatus).body(response)
    }

    /**
     * Spring uses the closest exception type match, so this catch-all only runs for exceptions
     * that no handler here or in the base class covers.
     */
    @ExceptionHandler
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    fun otherExceptionsHandler(exception: Exception): ErrorResponse.InternalErrorResponse {
        return handlers.handle(exception)
    }

    @ExceptionHandler
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    fun jwtValidationExceptionHandler(
        exception: JWTVerificationException,
        request: HttpServletRequest
    ): ErrorResponse.ClientErrorResponse {
        // A fixed message code gives the client the same message whatever detail the token
        // verification failure carries.
        return handlers.handle(exception, request.locale, MessageCode.INVALID_AUTH_TOKEN)
    }

    @Hidden
    @ExceptionHandler
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    fun businessValidationExceptionHandler(
        exception: BusinessValidationException,
        request: HttpServletRequest
    ): ErrorResponse.ClientErrorResponse {
        return handlers.handle(exception, request.locale)
    }

    @ExceptionHandler
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    fun handleConstraintViolationException(
        exception: ConstraintViolationException,
        request: HttpServletRequest
    ): ErrorResponse.ClientErrorResponse {
        return handlers.handle(exception, request.locale)
    }

    @ExceptionHandler
    @ResponseStatus(HttpStatus.FORBIDDEN)
    fun handleUnauthorizedException(
        exception: UnauthorizedException,
        request: HttpServletRequest
    ): ErrorResponse.ClientErrorResponse {
        return handlers.handle(exception, request.locale)
    }

    @Hidden
    @ExceptionHandler
    @ResponseStatus(HttpStatus.PAYLOAD_TOO_LARGE)
    fun handleMaxUploadSizeExceededException(
        exception: MaxUploadSizeExceededException,
        request: HttpServletRequest
    ): ErrorResponse.ClientErrorResponse {
        // The configured limit fills the placeholder of the upload-size message.
        return handlers.handle(exception, request.locale, MessageCode.MAX_UPLOAD_SIZE_EXCEEDED, maxFileSize)
    }

    /**
     * The status is the one the base class chose for binding failures; the body lists the
     * individual validation errors.
     */
    override fun handleBindException(
        ex: BindException,
        headers: HttpHeaders,
        status: HttpStatus,
        request: WebRequest
    ): ResponseEntity<Any> = ResponseEntity.status(status).body(handlers.handleValidationErrors(ex, request.locale))

    override fun handleMethodArgumentNotValid(
        ex: MethodArgumentNotValidException,
        headers: HttpHeaders,
        status: HttpStatus,
        request: WebRequest
    ): ResponseEntity<Any> {
        // MethodArgumentNotValidException is a BindException, so both share one response format.
        return handleBindException(ex, headers, status, request)
    }

    override fun handleMissingServletRequestParameter(
        ex: MissingServletRequestParameterException,
        headers: HttpHeaders,
        status: HttpStatus,
        request: WebRequest
    ): ResponseEntity<Any> =
        ResponseEntity.status(status).body(
            handlers.handle(ex, request.locale, MessageCode.MISSING_REQUEST_PARAMETER, ex.parameterName)
        )

    /**
     * The base class routes its remaining standard Spring MVC exceptions here; the prepared body
     * is dropped for an internal error body, while its status (for example 405 for an unsupported
     * method) is kept.
     */
    override fun handleExceptionInternal(
        ex: Exception,
        body: Any?,
        headers: HttpHeaders,
        status: HttpStatus,
        request: WebRequest
    ): ResponseEntity<Any> =
        ResponseEntity.status(status).body(handlers.handle(ex))

    override fun handleHttpMessageNotReadable(
        ex: HttpMessageNotReadableException,
        headers: HttpHeaders,
        status: HttpStatus,
        request: WebRequest
    ): ResponseEntity<Any> =
        ResponseEntity.status(status).body(
            handlers.handle(ex, request.locale, MessageCode.INVALID_BODY)
        )
}
