/*
 * Carries a Groovy command's body to the outbound port; from takes only the body field from the
 * command.
 */
package pl.dormezo.hyperon.studio.app.console.out.port

import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyCommand

data class RunGroovyEvent (
    val body: String
) {
    companion object {
        fun from(input: RunGroovyCommand): RunGroovyEvent {
            return RunGroovyEvent(
                body = input.body,
            )
        }
    }
}
