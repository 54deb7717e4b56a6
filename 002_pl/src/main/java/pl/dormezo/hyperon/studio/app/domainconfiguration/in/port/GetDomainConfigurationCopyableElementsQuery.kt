/*
 * Query value giving a collection path and profile code for copyable elements.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationCopyableElementsQuery(
    val collectionPath: String,
    val profileCode: String
)
