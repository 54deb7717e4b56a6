/*
 * Declares the user operations offered to callers as a single interface. It extends UserPort and
 * restates its nine operations with the same signatures, so any UserFacade implementation can be
 * passed wherever a UserPort is expected. Reads of a single user, the list and the login history
 * take Query objects, while changes, export and import take Command objects, and each operation
 * returns its own result type.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.user.dto.ChangeUserPasswordCommand
import pl.dormezo.hyperon.studio.app.user.dto.CreateUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.CreateUserResult
import pl.dormezo.hyperon.studio.app.user.dto.DeleteUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.DeleteUserResult
import pl.dormezo.hyperon.studio.app.user.dto.ExportUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.ExportUsersResult
import pl.dormezo.hyperon.studio.app.user.dto.GetUserListQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserListResult
import pl.dormezo.hyperon.studio.app.user.dto.GetUserLoginHistoryQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserLoginHistoryResult
import pl.dormezo.hyperon.studio.app.user.dto.GetUserQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserResult
import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersResult
import pl.dormezo.hyperon.studio.app.user.dto.UpdatePasswordResult
import pl.dormezo.hyperon.studio.app.user.dto.UpdateUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.UpdateUserResult
import pl.dormezo.hyperon.studio.app.user.`in`.port.UserPort

/**
 * The interface adds no members of its own; changing a signature here means changing the matching
 * one in UserPort, since each is an override.
 */
interface UserFacade : UserPort {
    override fun get(query: GetUserQuery): GetUserResult

    override fun getAll(query: GetUserListQuery): GetUserListResult

    override fun create(command: CreateUserCommand): CreateUserResult

    override fun update(command: UpdateUserCommand): UpdateUserResult

    override fun delete(command: DeleteUserCommand): DeleteUserResult

    override fun export(command: ExportUsersCommand): ExportUsersResult

    /**
     * The result type is UpdatePasswordResult, which does not follow the command's name the way
     * the other result types do.
     */
    override fun changeUserPassword(command: ChangeUserPasswordCommand): UpdatePasswordResult

    override fun getUserLoginHistory(query: GetUserLoginHistoryQuery): GetUserLoginHistoryResult

    /**
     * The name is written in backticks, as import is a Kotlin keyword.
     */
    override fun `import`(command: ImportUsersCommand): ImportUsersResult
}
