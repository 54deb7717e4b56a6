package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

/**
 * Copies the element at elementPath into the collection at collectionPath under a new header.
 */
data class CloneDomainConfigurationElementEvent(
    val elementPath: String,
    val collectionPath: String,
    val code: String,
    val name: String,
    val description: String?,
    val profileCode: String
)
