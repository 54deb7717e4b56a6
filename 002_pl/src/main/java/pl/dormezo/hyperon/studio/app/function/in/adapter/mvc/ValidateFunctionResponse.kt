/*
 * Turns a ValidateFunctionResult into a list of typed messages with line numbers for the response.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionResult

data class ValidateFunctionResponse(
    val messages: List<Message>
) {

    data class Message(
        val type: MessageType,
        val message: String,
        val lineNumber: Int = 0
    )

    enum class MessageType {
        ERROR, WARN, INFO
    }

    companion object {
        /**
         * The result's message type is matched by enum name, so valueOf throws if that name is not
         * ERROR, WARN or INFO.
         */
        fun from(result: ValidateFunctionResult) = ValidateFunctionResponse(
            result.messages.map { Message(MessageType.valueOf(it.type.name), it.message, it.lineNumber) })
    }
}
