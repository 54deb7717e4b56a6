/*
 * Carries only the code of the profile to delete; from copies it straight from the command.
 */
package pl.dormezo.hyperon.studio.app.profile.out.port

import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileCommand

class DeleteProfileEvent(
    val profileCode: String
) {

    companion object {

        fun from(command: DeleteProfileCommand): DeleteProfileEvent {
            return DeleteProfileEvent(command.profileCode)
        }
    }
}
