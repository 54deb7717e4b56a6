/*
 * Defines the inbound operations on profiles: listing, deleting, creating and updating. Each takes
 * one query or command object and returns its own result type, and adapters such as
 * UpdateProfileRequest build these commands.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.port

import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileResult
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileResult
import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesQuery
import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesResult
import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileResult

interface ProfilePort {

    fun getProfiles(query: GetProfilesQuery): GetProfilesResult
    fun deleteProfile(command: DeleteProfileCommand): DeleteProfileResult
    fun create(command: CreateProfileCommand): CreateProfileResult
    /**
     * The command carries both the current code and the requested new code.
     */
    fun update(command: UpdateProfileCommand): UpdateProfileResult
}
