/*
 * Holds the messages from validating a function, each with a severity and a line number that
 * defaults to 0.
 */
package pl.dormezo.hyperon.studio.app.function.dto

data class ValidateFunctionResult(
    val messages: List<Message>
) {

    data class Message(
        val type: MessageType,
        val message: String,
        val lineNumber: Int = 0,
    )

    enum class MessageType {
        ERROR,
        WARN,
        INFO
    }
}
