/*
 * Declares the OpenAPI-documented contract for turning submitted data into an invoker request
 * body. Because the interface is @Validated, the @Valid request and the profile code are marked
 * for Spring method validation when the controller implements it.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

import javax.validation.Valid

import org.springframework.validation.annotation.Validated

import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Tag(name = "External requests generator")
@Validated
interface ExternalRequestApiDocumentation {
    @Operation(summary = "Returns request body ready to execute by Oblevik Runtime REST API based on provided data")
    fun toRuntimeRestInvoker(
        @Valid request: RuntimeRestInvokerRequest,
        @NullOrNotBlank profileCode: String?
    ): RuntimeRestInvokerResponse
}
