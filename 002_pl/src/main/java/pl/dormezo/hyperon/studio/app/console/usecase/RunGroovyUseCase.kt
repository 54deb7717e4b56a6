/*
 * Handles a Groovy run request: it asks the authorization facade for run-Groovy access, turns the
 * command into a RunGroovyEvent and returns whatever the outbound port yields.
 */
package pl.dormezo.hyperon.studio.app.console.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyCommand
import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyResult
import pl.dormezo.hyperon.studio.app.console.out.port.RunGroovyEvent
import pl.dormezo.hyperon.studio.app.console.out.port.RunGroovyPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class RunGroovyUseCase(
    private val runGroovyPort: RunGroovyPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<RunGroovyCommand, RunGroovyResult> {

    override fun handle(input: RunGroovyCommand): RunGroovyResult {

        // Called first, so the event is built and sent to the port only after this check returns.
        authorizationFacade.checkRunGroovyAccess()

        val event = RunGroovyEvent.from(input)

        return runGroovyPort.handle(event)
    }

}
