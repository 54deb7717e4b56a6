/*
 * Carries a request to add a new element header to a collection. toEvent also needs the
 * collection's numeric id, which this command does not hold, so the caller must resolve
 * collectionPath to an id before calling it.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderEvent

data class CreateDomainConfigurationElementHeaderCommand(
    val collectionPath: String,
    val code: String,
    val name: String,
    val description: String?,
    val profileCode: String
) {
    fun toEvent(collectionId: Int) = CreateDomainConfigurationElementHeaderEvent(
        collectionPath = collectionPath,
        collectionId = collectionId,
        code = code,
        name = name,
        description = description,
        profileCode = profileCode
    )
}
