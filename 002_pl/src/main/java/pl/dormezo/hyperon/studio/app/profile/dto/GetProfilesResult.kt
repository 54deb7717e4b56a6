/*
 * Copies domain ProfileWithDefaultTag values into a list of result Profile entries, each with its
 * own nested DefaultTag. Because these are data classes, two results compare by value.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

import pl.dormezo.hyperon.studio.domain.profile.vo.ProfileWithDefaultTag

data class GetProfilesResult(val profiles: List<Profile>) {

    data class Profile(
        val code: String,
        val description: String?,
        val isUsed: Boolean,
        val defaultTag: DefaultTag?
    ) {
        data class DefaultTag(
            val value: String,
            val addAutomaticallyToNewDecisionTables: Boolean,
            val addAutomaticallyToNewFunctions: Boolean,
            val useToFilterDecisionTables: Boolean,
            val useToFilterFunctions: Boolean
        )
    }

    companion object {
        /**
         * Maps the inputs one for one, so the output keeps the input's order and size; an empty
         * input gives an empty result.
         */
        fun from(profiles: List<ProfileWithDefaultTag>) = GetProfilesResult(
            profiles.map {
                Profile(
                    it.profile.code,
                    it.profile.description,
                    it.profile.isUsed,
                    it.defaultTag?.let { tag ->
                        Profile.DefaultTag(
                            tag.value,
                            tag.addAutomaticallyToNewDecisionTables,
                            tag.addAutomaticallyToNewFunctions,
                            tag.useToFilterDecisionTables,
                            tag.useToFilterFunctions
                        )
                    }
                )
            }
        )
    }
}
