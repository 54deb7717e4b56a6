/*
 * Carries a request to link an existing element into another collection. toEvent copies its three
 * fields unchanged into the matching event.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementReferenceEvent

/**
 * Makes the collection at collectionPath refer to the element at referencedElementPath.
 */
data class CreateDomainConfigurationElementReferenceCommand(
    val referencedElementPath: String,
    val collectionPath: String,
    val profileCode: String
) {
    /**
     * Both paths stay strings; nothing is resolved at this step.
     */
    fun toEvent() = CreateDomainConfigurationElementReferenceEvent(
        referencedElementPath = referencedElementPath,
        collectionPath = collectionPath,
        profileCode = profileCode
    )
}
