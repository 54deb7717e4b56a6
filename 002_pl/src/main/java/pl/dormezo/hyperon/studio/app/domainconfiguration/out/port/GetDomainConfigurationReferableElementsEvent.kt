/*
 * Query data for the referable elements of one collection within one profile.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

data class GetDomainConfigurationReferableElementsEvent(
    val collectionPath: String,
    val profileCode: String
)
