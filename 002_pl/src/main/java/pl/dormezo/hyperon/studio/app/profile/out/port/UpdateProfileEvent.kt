/*
 * Turns a profile-update command into a separate value for the outgoing port. It keeps both code
 * and newCode side by side, so the receiver sees the existing code and the replacement code in one
 * event. The companion factory copies every field and maps the optional tag into this class's own
 * DefaultTag.
 */
package pl.dormezo.hyperon.studio.app.profile.out.port

import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileCommand

class UpdateProfileEvent(
    val code: String,
    val newCode: String,
    val description: String?,
    val defaultTag: DefaultTag?
) {

    /**
     * Has the same fields as the creation event's tag but is a distinct nested type, so the two
     * are not interchangeable.
     */
    data class DefaultTag(
        val value: String,
        val addAutomaticallyToNewDecisionTables: Boolean,
        val addAutomaticallyToNewFunctions: Boolean,
        val useToFilterDecisionTables: Boolean,
        val useToFilterFunctions: Boolean
    )

    companion object {

        fun from(input: UpdateProfileCommand): UpdateProfileEvent {
            return UpdateProfileEvent(
                code = input.code,
                newCode = input.newCode,
                description = input.description,
                defaultTag = input
                    .defaultTag
                    ?.let {
                        // A null command tag leaves defaultTag null; otherwise all five fields are
                        // copied unchanged.
                        DefaultTag(
                            value = it.value,
                            addAutomaticallyToNewDecisionTables = it.addAutomaticallyToNewDecisionTables,
                            addAutomaticallyToNewFunctions = it.addAutomaticallyToNewFunctions,
                            useToFilterDecisionTables = it.useToFilterDecisionTables,
                            useToFilterFunctions = it.useToFilterFunctions
                        )
                    }
            )
        }
    }
}
