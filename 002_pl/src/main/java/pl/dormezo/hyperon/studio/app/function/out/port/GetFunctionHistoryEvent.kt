/*
 * Wraps a single function code, which is the only input that GetFunctionHistoryPort takes.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

data class GetFunctionHistoryEvent(
    val code: String,
)
