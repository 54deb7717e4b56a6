/*
 * Carries the type name and profile code of a deletion; from copies both fields one-to-one from a
 * DeleteContextTypeCommand.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

import pl.dormezo.hyperon.studio.app.context.dto.DeleteContextTypeCommand

class DeleteContextTypeEvent(
    val typeName: String,
    val profileCode: String
) {
    companion object {
        fun from(command: DeleteContextTypeCommand) = DeleteContextTypeEvent(
            typeName = command.typeName,
            profileCode = command.profileCode
        )
    }
}
