/*
 * Outbound message naming the profile whose domain configuration a delete command targets.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationCommand

data class DeleteDomainConfigurationEvent(
    val profileCode: String
) {
    companion object {
        /**
         * Takes only profileCode from the command.
         */
        fun from(command: DeleteDomainConfigurationCommand) = DeleteDomainConfigurationEvent(
            profileCode = command.profileCode
        )
    }
}
