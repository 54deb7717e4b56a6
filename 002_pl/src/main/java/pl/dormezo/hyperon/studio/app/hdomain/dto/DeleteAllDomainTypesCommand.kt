/*
 * Holds the profile code and copies it into a DeleteAllDomainTypesEvent for the outbound port.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.hdomain.out.port.DeleteAllDomainTypesEvent

class DeleteAllDomainTypesCommand(
        val profileCode: String
) {
    fun toEvent() = DeleteAllDomainTypesEvent(profileCode)
}
