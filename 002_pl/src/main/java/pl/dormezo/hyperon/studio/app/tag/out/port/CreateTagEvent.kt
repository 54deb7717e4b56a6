/*
 * Carries the name, description and access-control flag of a create-tag command to the create
 * port.
 */
package pl.dormezo.hyperon.studio.app.tag.out.port

import pl.dormezo.hyperon.studio.app.tag.dto.CreateTagCommand

class CreateTagEvent(
    val name: String,
    val description: String?,
    val accessControl: Boolean,
) {
    companion object {
        fun from(command: CreateTagCommand): CreateTagEvent {
            return CreateTagEvent(command.name, command.description, command.accessControl)
        }
    }
}
