/*
 * Loads test arguments after the access check: LoadTestArgumentsEvent.from converts the query, the
 * port returns the arguments, and they are wrapped in a LoadTestArgumentsResult.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.LoadTestArgumentsQuery
import pl.dormezo.hyperon.studio.app.test.dto.LoadTestArgumentsResult
import pl.dormezo.hyperon.studio.app.test.out.port.LoadTestArgumentsEvent
import pl.dormezo.hyperon.studio.app.test.out.port.LoadTestArgumentsPort

class LoadTestArgumentsUseCase(
    private val loadTestArgumentsPort: LoadTestArgumentsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<LoadTestArgumentsQuery, LoadTestArgumentsResult> {

    override fun handle(input: LoadTestArgumentsQuery): LoadTestArgumentsResult {
        // The check comes before the event is built, so the port is reached only once it has
        // returned.
        authorizationFacade.checkLoadTestCaseArgumentsAccess()
        val event = LoadTestArgumentsEvent.from(input)
        val arguments = loadTestArgumentsPort.handle(event)
        return LoadTestArgumentsResult(arguments)
    }
}
