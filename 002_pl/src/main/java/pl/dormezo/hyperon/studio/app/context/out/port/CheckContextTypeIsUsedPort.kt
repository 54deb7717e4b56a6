/*
 * Outbound contract that takes a CheckContextTypeIsUsedEvent and answers with a Boolean.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

interface CheckContextTypeIsUsedPort {
    fun handle(event: CheckContextTypeIsUsedEvent): Boolean
}
