/*
 * Carries a new tag's name, optional description and access-control flag.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

class CreateTagCommand(
    val name: String,
    val description: String?,
    val accessControl: Boolean
)
