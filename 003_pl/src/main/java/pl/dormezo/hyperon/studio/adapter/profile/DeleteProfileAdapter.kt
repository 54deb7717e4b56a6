/*
 * Deletes a profile by its code, but first throws
 * CannotDeleteProfileIfWorkSessionIsActiveException when a work session is active. The check runs
 * before deleteProfile, so nothing is removed in that case.
 */
package pl.dormezo.hyperon.studio.adapter.profile

import pl.dormezo.hyperon.studio.adapter.core.profile.ProfileRemoveServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.CannotDeleteProfileIfWorkSessionIsActiveException
import pl.dormezo.hyperon.studio.app.profile.out.port.DeleteProfileEvent
import pl.dormezo.hyperon.studio.app.profile.out.port.DeleteProfilePort

/**
 * Adapter for handling [DeleteProfilePort] using [ProfileRemoveServiceWrapper].
 *
 * @see DeleteProfilePort
 *
 */

open class DeleteProfileAdapter(
    private val profileRemoveServiceWrapper: ProfileRemoveServiceWrapper,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : DeleteProfilePort {
    override fun handle(event: DeleteProfileEvent) =
        with(event.profileCode) {
            validateIfSessionActive(this)
            profileRemoveServiceWrapper.deleteProfile(this)
        }

    /**
     * The session check takes no profile code, so it blocks deleting any profile while a session
     * is active. The code is passed only to the exception.
     */
    private fun validateIfSessionActive(code: String) =
        if (workSessionServiceWrapper.isWorkSessionActive())
            throw CannotDeleteProfileIfWorkSessionIsActiveException(code)
        else
            Unit
}
