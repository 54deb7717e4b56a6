/*
 * Imports users by checking import access and then handing the converted command to the import
 * port.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersResult
import pl.dormezo.hyperon.studio.app.user.out.port.ImportUsersEvent
import pl.dormezo.hyperon.studio.app.user.out.port.ImportUsersPort

internal class ImportUsersUseCase(
  private val importUsersPort: ImportUsersPort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportUsersCommand, ImportUsersResult> {
  /**
   * The port already returns ImportUsersResult, so its answer is passed back unchanged. The check
   * comes first, so the port is not reached if the check throws.
   */
  override fun handle(input: ImportUsersCommand): ImportUsersResult {
    authorizationFacade.checkImportUsersAccess()
    return importUsersPort.handle(ImportUsersEvent.from(input))
  }
}
