/*
 * Query value pairing an element path with a profile code.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationElementDetailsQuery(
    val path: String,
    val profileCode: String
)
