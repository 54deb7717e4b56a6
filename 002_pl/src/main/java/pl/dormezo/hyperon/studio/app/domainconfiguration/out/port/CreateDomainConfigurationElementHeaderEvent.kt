package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

/**
 * collectionId is the id of the collection found at collectionPath.
 */
data class CreateDomainConfigurationElementHeaderEvent(
    val collectionPath: String,
    val collectionId: Int,
    val code: String,
    val name: String,
    val description: String?,
    val profileCode: String
)
