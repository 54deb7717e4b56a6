/*
 * Turns a profile-creation command into a separate value for the outgoing port. The companion
 * factory copies the code and the description directly. It maps the command's optional default tag
 * into this class's own DefaultTag type.
 */
package pl.dormezo.hyperon.studio.app.profile.out.port

import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileCommand

class CreateProfileEvent(
    val code: String,
    val description: String?,
    val defaultTag: DefaultTag?
) {

    /**
     * Holds the tag value and four boolean flags, each copied one to one from the command's tag;
     * as a data class it compares by value.
     */
    data class DefaultTag(
        val value: String,
        val addAutomaticallyToNewDecisionTables: Boolean,
        val addAutomaticallyToNewFunctions: Boolean,
        val useToFilterDecisionTables: Boolean,
        val useToFilterFunctions: Boolean
    )

    companion object {

        fun from(input: CreateProfileCommand): CreateProfileEvent {
            return CreateProfileEvent(
                code = input.code,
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
