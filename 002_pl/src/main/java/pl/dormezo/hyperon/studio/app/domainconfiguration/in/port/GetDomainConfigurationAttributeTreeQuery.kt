/*
 * Query value holding only the profile code for getDomainConfigurationAttributeTree.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationAttributeTreeQuery(
    val profileCode: String
)
