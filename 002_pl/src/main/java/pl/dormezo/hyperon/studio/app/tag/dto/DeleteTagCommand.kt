/*
 * Identifies the tag to delete by name, with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

class DeleteTagCommand(
    val profileCode: String?,
    val name: String
)
