package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

/**
 * Removes the reference to referencedElementPath from the collection at collectionPath; the element
 * itself stays.
 */
data class DeleteDomainConfigurationElementReferenceCommand(
    val referencedElementPath: String,
    val collectionPath: String,
    val profileCode: String
)
