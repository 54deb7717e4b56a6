/*
 * Turns a rename of a collection element into an update event. The header's path is built from
 * collectionPath and the new code, so it already names the element's future location. The old code
 * travels separately on the event, so the stored element can still be found under its current
 * code.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementHeaderEvent
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader

/**
 * Renames the element oldCode of the collection at collectionPath to code, name and description.
 */
data class UpdateDomainConfigurationElementHeaderCommand(
    val collectionPath: String,
    val oldCode: String,
    val code: String,
    val name: String,
    val description: String?,
    val profileCode: String
) {
    fun toEvent() = UpdateDomainConfigurationElementHeaderEvent(
        header = DomainConfigurationCollectionElementHeader(
            path = DomainConfigurationCollectionElementHeader.elementPath(collectionPath, code),
            code = code,
            name = name,
            description = description
        ),
        profileCode = profileCode,
        oldCode = oldCode
    )
}
