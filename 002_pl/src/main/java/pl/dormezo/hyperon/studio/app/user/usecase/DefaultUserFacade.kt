/*
 * Implements the user facade by forwarding each call to one use case injected through the
 * constructor. Callers reach reading, listing, creating, updating, deleting, exporting, password
 * changes, login history and import through this one object. Each method passes its query or
 * command unchanged to the matching handler and returns that handler's result as is. Authorization
 * checks and port access therefore happen inside the use cases, not here. The class keeps no state
 * beyond these references, and no method needs another to be called first.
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

/**
 * There are nine use cases, one for each facade method. The class is internal, so it is visible
 * only inside this module, and every dependency is a non-nullable type.
 */
internal class DefaultUserFacade(
  private val getUserUseCase: GetUserUseCase,
  private val getUserListUseCase: GetUserListUseCase,
  private val createUserUseCase: CreateUserUseCase,
  private val updateUserUseCase: UpdateUserUseCase,
  private val deleteUserUseCase: DeleteUserUseCase,
  private val exportUsersUseCase: ExportUsersUseCase,
  private val changeUserPasswordUseCase: ChangeUserPasswordUseCase,
  private val getUserLoginHistoryUseCase: GetUserLoginHistoryUseCase,
  private val importUsersUseCase: ImportUsersUseCase
) : UserFacade {
  /**
   * Return types are inferred from the handlers, so changing a use case's result type changes this
   * signature too, and it must still match UserFacade.
   */
  override fun get(query: GetUserQuery) = getUserUseCase.handle(query)
  override fun getAll(query: GetUserListQuery) = getUserListUseCase.handle(query)
  override fun create(command: CreateUserCommand) = createUserUseCase.handle(command)
  override fun update(command: UpdateUserCommand) = updateUserUseCase.handle(command)
  override fun delete(command: DeleteUserCommand) = deleteUserUseCase.handle(command)
  override fun export(command: ExportUsersCommand) = exportUsersUseCase.handle(command)
  override fun changeUserPassword(command: ChangeUserPasswordCommand) = changeUserPasswordUseCase.handle(command)
  override fun getUserLoginHistory(query: GetUserLoginHistoryQuery) = getUserLoginHistoryUseCase.handle(query)
  override fun import(command: ImportUsersCommand) = importUsersUseCase.handle(command)
}
