/*
 * Holds the input for creating a profile: a code, an optional description and an optional default
 * tag with four boolean flags.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

class CreateProfileCommand(val code: String,
                           val description: String?,
                           val defaultTag: DefaultTag?) {
    data class DefaultTag(
        val value: String,
        val addAutomaticallyToNewDecisionTables: Boolean,
        val addAutomaticallyToNewFunctions: Boolean,
        val useToFilterDecisionTables: Boolean,
        val useToFilterFunctions: Boolean
    )
}
