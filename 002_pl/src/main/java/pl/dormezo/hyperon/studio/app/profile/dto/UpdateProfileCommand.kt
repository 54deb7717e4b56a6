/*
 * Carries a profile update: the current code, the replacement code, an optional description and
 * optional default-tag settings with four flags.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

class UpdateProfileCommand(val code: String, val newCode: String, val description: String?, val defaultTag: DefaultTag?) {
    data class DefaultTag(
        val value: String,
        val addAutomaticallyToNewDecisionTables: Boolean,
        val addAutomaticallyToNewFunctions: Boolean,
        val useToFilterDecisionTables: Boolean,
        val useToFilterFunctions: Boolean,
    )
}
