package pl.dormezo.hyperon.studio.app.console.dto

/**
 * Only success is required; the other fields default to empty lists and an empty string.
 */
data class RunGroovyResult(
    val logs: List<String> = emptyList(),
    val messages: List<Message> = emptyList(),
    val functionResult: String = "",
    val success: Boolean
) {
    data class Message(val type: String, val message: String)

    /**
     * Takes what the script printed as one text; each of its lines becomes one log entry.
     */
    constructor(output: String, messages: List<Message>, functionResult: String, success: Boolean) : this(
        output.lines().dropLastWhile { it.isEmpty() },
        messages,
        functionResult,
        success
    )
}
