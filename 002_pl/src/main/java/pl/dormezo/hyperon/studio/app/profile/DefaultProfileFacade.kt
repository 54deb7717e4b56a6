/*
 * Implements the profile facade by pure delegation: each of the four operations passes its query
 * or command straight to the matching use case's handle method and returns that result unchanged.
 * The facade holds no state and makes no checks of its own. Any authorization or persistence
 * happens inside the use cases, which ProfileAppConfiguration builds with the needed ports and the
 * AuthorizationFacade.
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
import pl.dormezo.hyperon.studio.app.profile.usecase.CreateProfileUseCase
import pl.dormezo.hyperon.studio.app.profile.usecase.DeleteProfileUseCase
import pl.dormezo.hyperon.studio.app.profile.usecase.GetProfilesUseCase
import pl.dormezo.hyperon.studio.app.profile.usecase.UpdateProfileUseCase

/**
 * Callers that build this by position must pass the use cases in the order get, delete, create,
 * update, as ProfileAppConfiguration does.
 */
internal class DefaultProfileFacade(
        private val getProfilesUseCase: GetProfilesUseCase,
        private val deleteProfileUseCase: DeleteProfileUseCase,
        private val createProfileUseCase: CreateProfileUseCase,
        private val updateProfileUseCase: UpdateProfileUseCase
) : ProfileFacade {
    override fun getProfiles(query: GetProfilesQuery): GetProfilesResult =
            getProfilesUseCase.handle(query)

    override fun deleteProfile(command: DeleteProfileCommand): DeleteProfileResult =
            deleteProfileUseCase.handle(command)

    override fun create(command: CreateProfileCommand): CreateProfileResult =
            createProfileUseCase.handle(command)

    override fun update(command: UpdateProfileCommand): UpdateProfileResult =
            updateProfileUseCase.handle(command)

}
