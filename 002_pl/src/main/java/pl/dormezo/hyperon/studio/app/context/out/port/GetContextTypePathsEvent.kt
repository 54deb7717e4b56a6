/*
 * A data class with a single profile code, the input to GetContextTypePathsPort.handle.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

data class GetContextTypePathsEvent(
    val profileCode: String
)
