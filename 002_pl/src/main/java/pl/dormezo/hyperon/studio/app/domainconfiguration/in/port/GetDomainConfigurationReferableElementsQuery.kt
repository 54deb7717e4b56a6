/*
 * Query value giving a collection path and profile code for referable elements.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationReferableElementsQuery(
    val collectionPath: String,
    val profileCode: String
)
