/*
 * Profile facade contract that is also the ProfilePort inbound port, redeclaring its four
 * operations unchanged. Code holding either type reaches the same implementation,
 * DefaultProfileFacade, which ProfileAppConfiguration registers as the bean.
 */
package pl.dormezo.hyperon.studio.app.profile

import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileResult
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileResult
import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesQuery
import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesResult
import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileResult
import pl.dormezo.hyperon.studio.app.profile.`in`.port.ProfilePort

/**
 * Adds no members beyond ProfilePort, and every method is an override, so changing a signature
 * here requires the matching change in ProfilePort.
 */
interface ProfileFacade : ProfilePort {

    override fun getProfiles(query: GetProfilesQuery): GetProfilesResult

    override fun deleteProfile(command: DeleteProfileCommand): DeleteProfileResult

    override fun create(command: CreateProfileCommand): CreateProfileResult

    override fun update(command: UpdateProfileCommand): UpdateProfileResult

}
