/*
 * Copies a delete-tag command's tag name and its profile code, which may be null, into a port
 * event.
 */
package pl.dormezo.hyperon.studio.app.tag.out.port

import pl.dormezo.hyperon.studio.app.tag.dto.DeleteTagCommand

class DeleteTagEvent(
    val profileCode: String?,
    val name: String,
) {
    companion object {
        fun from(command: DeleteTagCommand): DeleteTagEvent {
            return DeleteTagEvent(command.profileCode, command.name)
        }
    }
}
