/*
 * Carries a function code and an optional profile code; as a data class, it compares by value.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

data class ExistFunctionEvent(
    val code: String,
    val profileCode: String?,
)
