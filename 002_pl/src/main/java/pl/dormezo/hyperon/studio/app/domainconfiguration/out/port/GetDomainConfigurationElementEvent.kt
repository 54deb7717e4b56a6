/*
 * Lookup event for a single element, although its only factory builds it from a delete command.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementCommand

data class GetDomainConfigurationElementEvent(
    val path: String,
    val profileCode: String
) {
    companion object {
        /**
         * Lets a delete flow look up the element using the same path and profileCode values as the
         * command.
         */
        fun from(command: DeleteDomainConfigurationElementCommand) = GetDomainConfigurationElementEvent(
            path = command.path,
            profileCode = command.profileCode
        )
    }
}
