/*
 * Converts a domain profile DTO into a Profile paired with optional default-tag settings.
 */
package pl.dormezo.hyperon.studio.adapter.profile

import pl.dormezo.hyperon.studio.domain.profile.Profile
import pl.dormezo.hyperon.studio.domain.profile.vo.DefaultTag
import pl.dormezo.hyperon.studio.domain.profile.vo.ProfileWithDefaultTag
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto

object ProfileMapper {
    fun map(dto: DomainProfileDto): ProfileWithDefaultTag {

        // The DefaultTag is built only when dto.defaultTag is non-null; otherwise it is null and
        // the DTO's four tag flags are dropped. The parameter flags map onto decision tables:
        // isAddTagAutomaticallyToNewParameters feeds addAutomaticallyToNewDecisionTables and
        // isUseTagToFilterParameters feeds useToFilterDecisionTables.
        return dto.code.let { code ->
            Profile(
                code = code,
                description = dto.description,
                isUsed = dto.isUsed
            )
        }.let { profile ->
            dto.defaultTag?.let { tag ->
                DefaultTag(
                    tag = dto.defaultTag,
                    addAutomaticallyToNewDecisionTables = dto.isAddTagAutomaticallyToNewParameters,
                    addAutomaticallyToNewFunctions = dto.isAddTagAutomaticallyToNewFunctions,
                    useToFilterDecisionTables = dto.isUseTagToFilterParameters,
                    useToFilterFunctions = dto.isUseTagToFilterFunctions
                )
            }.let { defaultTag -> ProfileWithDefaultTag(profile, defaultTag) }
        }
    }
}
