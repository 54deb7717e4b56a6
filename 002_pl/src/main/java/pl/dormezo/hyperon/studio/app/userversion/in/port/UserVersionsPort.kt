package pl.dormezo.hyperon.studio.app.userversion.`in`.port

import pl.dormezo.hyperon.studio.app.region.dto.ChangeUserVersionResult
import pl.dormezo.hyperon.studio.app.userversion.dto.ChangeUserVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsQuery
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsResult
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionResult

/**
 * Port interface for managing user versions.
 */
interface UserVersionsPort {
    /**
     * Gets all user versions for the specified profile.
     *
     * @param query the query to retrieve user versions
     *
     * @return result data for all user versions
     */
    fun getAll(query: GetUserVersionsQuery): List<GetUserVersionsResult>

    /**
     * Changes a user version within the specified region.
     *
     * @param command the command to change user version
     *
     * @return result data for changing a user version
     */
    fun changeUserVersion(command: ChangeUserVersionCommand): ChangeUserVersionResult

    /**
     * Restores a system version for the specified profile.
     *
     * @param command the command to restore system version
     *
     * @return result data for restoring a system version
     */
    fun restoreSystemVersion(command: RestoreSystemVersionCommand): RestoreSystemVersionResult
}
