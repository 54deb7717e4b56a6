/*
 * Copies the version number, region code and profile code from a change command into the event
 * sent to the view port.
 */
package pl.dormezo.hyperon.studio.app.userversion.out.port

import pl.dormezo.hyperon.studio.app.userversion.dto.ChangeUserVersionCommand

data class ChangeUserVersionEvent(
    val versionNumber: String,
    val regionCode: String,
    val profileCode: String,
) {
    companion object {
        fun from(input: ChangeUserVersionCommand) =
            ChangeUserVersionEvent(input.versionNumber, input.regionCode, input.profileCode)
    }
}
