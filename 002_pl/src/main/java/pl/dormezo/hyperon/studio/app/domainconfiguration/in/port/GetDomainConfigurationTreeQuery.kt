/*
 * Query value holding only the profile code for getDomainConfigurationTree.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationTreeQuery(
    val profileCode: String
)
