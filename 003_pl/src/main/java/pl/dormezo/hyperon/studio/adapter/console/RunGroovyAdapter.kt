/*
 * Runs the event body through GroovyInvokerWrapper and copies its result into the application's
 * RunGroovyResult DTO.
 */
package pl.dormezo.hyperon.studio.adapter.console

import pl.dormezo.hyperon.studio.adapter.core.console.GroovyInvokerWrapper
import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyResult
import pl.dormezo.hyperon.studio.app.console.out.port.RunGroovyEvent
import pl.dormezo.hyperon.studio.app.console.out.port.RunGroovyPort

class RunGroovyAdapter(
    private val groovyInvokerWrapper: GroovyInvokerWrapper
) : RunGroovyPort {

    override fun handle(event: RunGroovyEvent): RunGroovyResult {
        val testResult = groovyInvokerWrapper.run(event.body)
        return RunGroovyResult(
            output = testResult.output,
            messages = testResult.messages.map { RunGroovyResult.Message(it.type.name, it.message) },
            functionResult = testResult.functionResult?.toString() ?: "",
            success = testResult.isSuccess
        )
    }
}
