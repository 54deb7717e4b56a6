/*
 * JSON shape sent back to the console client, copied field by field from the use-case result.
 */
package pl.dormezo.hyperon.studio.app.console.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyResult

data class RunGroovyResponse(
    val logs: List<String>,
    val messages: List<Message>,
    val functionResult: String,
    val success: Boolean
) {
    data class Message(val type: String, val message: String)

    companion object {

        /**
         * Logs and functionResult pass through unchanged. Messages are rebuilt one for one, in the
         * same order.
         */
        fun from(result: RunGroovyResult): RunGroovyResponse = RunGroovyResponse(
            logs = result.logs,
            messages = result.messages.map { Message(it.type, it.message) },
            functionResult = result.functionResult,
            success = result.success
        )
    }
}
