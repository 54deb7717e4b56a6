/*
 * Targets a tag by name and carries its newName, description and access-control flag.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

class UpdateTagCommand(
    val name: String,
    val newName: String,
    val description: String?,
    val accessControl: Boolean
)
