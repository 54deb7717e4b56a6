/*
 * Builds a spreadsheet of all users and returns it serialized as a byte array, after checking
 * export access.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.WorkbookSerializer
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.ExportUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.ExportUsersResult
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListPort

internal class ExportUsersUseCase(
  private val getUserListPort: GetUserListPort,
  private val labelMessageFactory: LabelMessageFactory,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportUsersCommand, ExportUsersResult> {
  override fun handle(input: ExportUsersCommand): ExportUsersResult {
    // This check runs first, so no user data is read unless access passes.
    authorizationFacade.checkExportUsersAccess()

    // An empty event fetches the full list, and nothing in the command is used to filter it.
    val users = getUserListPort.handle(GetUserListEvent())

    // A new creator is made on every call, using labels supplied by the factory.
    val excel = UsersExcelCreator(labelMessageFactory).create(users)

    return ExportUsersResult(WorkbookSerializer.toByteArray(excel))
  }
}
