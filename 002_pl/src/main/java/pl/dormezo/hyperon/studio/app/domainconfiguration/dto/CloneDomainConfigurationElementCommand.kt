package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CloneDomainConfigurationElementEvent

/**
 * Copies the element at elementPath into the collection at collectionPath under a new code, name
 * and description.
 */
data class CloneDomainConfigurationElementCommand(
    val elementPath: String,
    val collectionPath: String,
    val code: String,
    val name: String,
    val description: String?,
    val profileCode: String
) {
    fun toEvent() = CloneDomainConfigurationElementEvent(
        elementPath = elementPath,
        collectionPath = collectionPath,
        code = code,
        name = name,
        description = description,
        profileCode = profileCode
    )
}
