/*
 * Carries a tag's current name, new name, description and access-control flag from an update
 * command to the update port.
 */
package pl.dormezo.hyperon.studio.app.tag.out.port

import org.apache.commons.lang3.StringUtils
import pl.dormezo.hyperon.studio.app.tag.dto.UpdateTagCommand

class UpdateTagEvent(
    val name: String,
    val newName: String,
    val description: String?,
    val accessControl: Boolean,
) {
    /**
     * Case is ignored, so renaming "Foo" to "FOO" does not count as a name change.
     */
    fun nameChanged(): Boolean = !StringUtils.equalsIgnoreCase(name, newName)
    companion object {
        fun from(command: UpdateTagCommand): UpdateTagEvent {
            return UpdateTagEvent(command.name, command.newName, command.description, command.accessControl)
        }
    }
}
