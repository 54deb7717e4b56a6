/*
 * Describes renaming a function from one code to another, with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.function.out.port.RenameFunctionEvent

data class RenameFunctionCommand(
    val oldCode: String,
    val newCode: String,
    val profileCode: String?,
) {

    /**
     * Copies each field unchanged into the outgoing event.
     */
    internal fun toEvent() = RenameFunctionEvent(
        oldCode = oldCode,
        newCode = newCode,
        profileCode = profileCode,
    )
}
