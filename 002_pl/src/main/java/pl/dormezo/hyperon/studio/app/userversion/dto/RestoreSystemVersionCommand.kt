/*
 * Holds a profile code; toEvent builds a RestoreSystemVersionEvent with no arguments.
 */
package pl.dormezo.hyperon.studio.app.userversion.dto

import pl.dormezo.hyperon.studio.app.userversion.out.port.RestoreSystemVersionEvent

class RestoreSystemVersionCommand(
    val profileCode: String,
) {
    fun toEvent() = RestoreSystemVersionEvent()
}
