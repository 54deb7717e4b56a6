/*
 * Returns a function listing together with a total count. handle runs the access check, maps the
 * query to a listing event and queries the listing port. It then asks the count port for a total
 * using the same filters and profile code.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingResult
import pl.dormezo.hyperon.studio.app.function.out.port.CountFunctionsEvent
import pl.dormezo.hyperon.studio.app.function.out.port.CountFunctionsPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetFunctionListingUseCase(
    private val getFunctionListingPort: GetFunctionListingPort,
    private val countFunctionsPort: CountFunctionsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetFunctionListingQuery, GetFunctionListingResult> {

    override fun handle(input: GetFunctionListingQuery): GetFunctionListingResult {
        authorizationFacade.checkGetFunctionsAccess()
        return input
            .let { GetFunctionListingEvent.from(it) }
            .let { getFunctionListingPort.handle(it) }
            .let { GetFunctionListingResult(it, getTotal(input)) }
    }

    private fun getTotal(input: GetFunctionListingQuery): Int {
        // Counting is a separate port call, so the total does not depend on the size of the
        // returned listing.
        val event = CountFunctionsEvent(input.filters.toCountFilters(), input.profileCode)
        return countFunctionsPort.handle(event)
    }

    /**
     * The arguments are positional, so their order must follow the CountFunctionsEvent.Filters
     * constructor.
     */
    private fun GetFunctionListingQuery.Filters.toCountFilters() = CountFunctionsEvent.Filters(
        code,
        tags,
        regions,
        updateFrom,
        updateTo,
        types
    )
}
