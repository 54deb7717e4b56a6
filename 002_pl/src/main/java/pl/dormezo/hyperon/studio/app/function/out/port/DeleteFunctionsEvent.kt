/*
 * Lists the function codes to delete, with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

data class DeleteFunctionsEvent(
    val codes: List<String>,
    val profileCode: String?,
)
