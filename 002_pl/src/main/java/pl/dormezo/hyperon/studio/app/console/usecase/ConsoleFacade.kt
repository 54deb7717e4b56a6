/*
 * Narrows ConsolePort for the use-case layer by re-declaring its single runGroovy method, without
 * adding any members.
 */
package pl.dormezo.hyperon.studio.app.console.usecase

import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyCommand
import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyResult
import pl.dormezo.hyperon.studio.app.console.`in`.port.ConsolePort

interface ConsoleFacade : ConsolePort {

    override fun runGroovy(command: RunGroovyCommand): RunGroovyResult

}
