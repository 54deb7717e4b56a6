/*
 * Data for creating a reference: the referenced element's path, the collection's path and the
 * profile code.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

data class CreateDomainConfigurationElementReferenceEvent(
    val referencedElementPath: String,
    val collectionPath: String,
    val profileCode: String
)
