/*
 * Carries a function code and an optional profile code, and is the input that GetFunctionPort
 * takes.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

data class GetFunctionEvent(
    val code: String,
    val profileCode: String?,
)
