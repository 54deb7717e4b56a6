/*
 * Reads one function through GetFunctionPort after an access check and flattens the domain
 * StudioFunction into a GetFunctionResult of plain values. handle turns the query into a port
 * event, passes it to the port, and maps the returned function with toResult.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.StudioFunctionArgumentResponse
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.function.StudioFunction

class GetFunctionUseCase(
    private val getFunctionPort: GetFunctionPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetFunctionQuery, GetFunctionResult> {

    override fun handle(input: GetFunctionQuery): GetFunctionResult {
        // The access check runs before the port is called, so no function data is fetched before
        // the caller is checked.
        authorizationFacade.checkGetFunctionAccess()

        val event = input.toEvent()
        val result = getFunctionPort.handle(event)
        return toResult(result)
    }

    /**
     * Value-wrapped fields (code, body, argument code and type) are unwrapped to their inner
     * values, while description and argument class are nullable and stay null when absent.
     */
    private fun toResult(studioFunction: StudioFunction): GetFunctionResult = GetFunctionResult(
        code = studioFunction.code.code,
        arguments = studioFunction.arguments.map {
            // One response is built per argument, keeping the argument list order.
            StudioFunctionArgumentResponse(
                it.code.code,
                it.type.type,
                it.argumentClass?.specifiedClassCanonicalName
            )
        },
        body = studioFunction.body.body,
        type = studioFunction.type,
        region = studioFunction.region,
        description = studioFunction.description?.description,
        tags = studioFunction.tags
    )

}
