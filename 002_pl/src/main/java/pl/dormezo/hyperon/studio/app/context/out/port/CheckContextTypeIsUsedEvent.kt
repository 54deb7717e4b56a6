/*
 * Carries the integer id passed to CheckContextTypeIsUsedPort.handle.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

data class CheckContextTypeIsUsedEvent(
    val id: Int
)
