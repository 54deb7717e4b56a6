/*
 * Event that names a collection path and a profile; it has no factory, so callers construct it
 * directly.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

data class GetDomainConfigurationCopyableElementsEvent(
    val collectionPath: String,
    val profileCode: String
)
