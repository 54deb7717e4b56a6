/*
 * Gathers nine user operations behind one interface, and each takes a single query or command
 * object and returns a dedicated result type. Callers therefore depend only on these DTOs, not on
 * how an implementation stores users. Reads take Query objects and the other operations take
 * Command objects. The interface itself requires no call order. The backticks around in in the
 * package name are needed because in is a hard Kotlin keyword.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.port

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

interface UserPort {

    fun get(query: GetUserQuery): GetUserResult

    fun getAll(query: GetUserListQuery): GetUserListResult

    fun create(command: CreateUserCommand): CreateUserResult

    fun update(command: UpdateUserCommand): UpdateUserResult

    fun delete(command: DeleteUserCommand): DeleteUserResult

    fun export(command: ExportUsersCommand): ExportUsersResult

    /**
     * Returns UpdatePasswordResult, the only result type here not named after its command.
     */
    fun changeUserPassword(command: ChangeUserPasswordCommand): UpdatePasswordResult

    fun getUserLoginHistory(query: GetUserLoginHistoryQuery): GetUserLoginHistoryResult

    /**
     * import is only a soft keyword in Kotlin, so it needs no backticks as a method name.
     */
    fun import(command: ImportUsersCommand): ImportUsersResult
}
