/*
 * A data class carrying the profile code passed to GetContextTypeListPort.handle.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

data class GetContextTypeListEvent(
    val profileCode: String
)
