/*
 * Codes of the functions to export together, optionally scoped to a profile.
 */
package pl.dormezo.hyperon.studio.app.function.dto

data class ExportManyFunctionCommand(
    val codes: List<String>,
    val profileCode: String?
)
