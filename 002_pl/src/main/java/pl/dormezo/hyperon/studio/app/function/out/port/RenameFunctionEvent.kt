/*
 * Old and new code of a function, with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

data class RenameFunctionEvent(
    val oldCode: String,
    val newCode: String,
    val profileCode: String?,
)
