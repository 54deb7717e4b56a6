/*
 * Carries one domain element tag with its id, name, optional description and its active and access
 * control flags.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

data class DomainElementTag(
    val id: Int,
    val name: String,
    val description: String?,
    val active: Boolean,
    val accessControl: Boolean
)
