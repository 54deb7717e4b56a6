/*
 * Outbound contract that returns the result for the event's ids as raw bytes.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface ExtractDecisionTablePort {
    fun handle(event: ExtractDecisionTableEvent): ByteArray
}
