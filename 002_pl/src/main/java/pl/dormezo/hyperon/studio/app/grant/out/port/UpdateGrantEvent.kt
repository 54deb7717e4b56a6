/*
 * Outbound copy of an update command, carrying oldCode, code and description to UpdateGrantPort.
 */
package pl.dormezo.hyperon.studio.app.grant.out.port

import pl.dormezo.hyperon.studio.app.grant.`in`.port.UpdateGrantCommand

class UpdateGrantEvent(
        val oldCode: String,
        val code: String,
        val description: String?) {
    companion object {
        /**
         * Copies fields by position, and all of them are Strings, so swapping oldCode and code
         * here would still compile but reverse them.
         */
        fun from(command: UpdateGrantCommand) = UpdateGrantEvent(
                command.oldCode,
                command.code,
                command.description
        )
    }
}
