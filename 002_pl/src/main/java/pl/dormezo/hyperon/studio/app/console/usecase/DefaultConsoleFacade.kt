/*
 * Implements the console facade by passing each runGroovy command straight to RunGroovyUseCase and
 * returning that result unchanged, with no logic of its own.
 */
package pl.dormezo.hyperon.studio.app.console.usecase

import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyCommand
import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyResult

class DefaultConsoleFacade(
    private val runGroovyUseCase: RunGroovyUseCase,
) : ConsoleFacade {

    override fun runGroovy(command: RunGroovyCommand): RunGroovyResult {
        return runGroovyUseCase.handle(command)
    }

}
