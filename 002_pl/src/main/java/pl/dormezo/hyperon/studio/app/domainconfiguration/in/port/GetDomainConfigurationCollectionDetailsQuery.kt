/*
 * Query value pairing a collection path with a profile code.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationCollectionDetailsQuery(
    val path: String,
    val profileCode: String
)
