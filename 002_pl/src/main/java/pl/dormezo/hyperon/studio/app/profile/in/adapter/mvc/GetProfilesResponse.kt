/*
 * Turns the profile facade's list result into the JSON body returned by the profile listing
 * endpoint. The companion's from function copies each profile's code, description and optional
 * default tag into nested data classes, so the response does not carry the facade's dto types.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesResult

data class GetProfilesResponse(val profiles: List<Profile>) {
    data class Profile(
        val code: String,
        val description: String?,
        val defaultTag: DefaultTag?
    ) {
        /**
         * Settings tied to a profile's default tag value: whether the tag is added automatically
         * to new decision tables and functions, and whether it is used to filter them.
         */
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
         * The profiles keep the order of result.profiles, and an empty result gives an empty list.
         * A null defaultTag stays null rather than becoming a tag with default flags.
         */
        fun from(result: GetProfilesResult): GetProfilesResponse {
            return GetProfilesResponse(
                profiles = result.profiles
                    .map { elem ->
                        Profile(
                            code = elem.code,
                            description = elem.description,
                            defaultTag = elem.defaultTag?.let { defaultTag ->
                                Profile.DefaultTag(
                                    value = defaultTag.value,
                                    addAutomaticallyToNewDecisionTables = defaultTag.addAutomaticallyToNewDecisionTables,
                                    addAutomaticallyToNewFunctions = defaultTag.addAutomaticallyToNewFunctions,
                                    useToFilterDecisionTables = defaultTag.useToFilterDecisionTables,
                                    useToFilterFunctions = defaultTag.useToFilterFunctions
                                )
                            }
                        )
                    })
        }
    }
}
