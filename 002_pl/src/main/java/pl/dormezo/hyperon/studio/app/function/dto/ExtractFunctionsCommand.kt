/*
 * Holds a nullable profile code plus the list of codes this command targets.
 */
package pl.dormezo.hyperon.studio.app.function.dto

data class ExtractFunctionsCommand(
    val profileCode: String?,
    val codes: List<String>,
)
