/*
 * Restores the system version. It checks restore access for the command's profile code, then
 * passes the command's event to the restore port and reports SUCCESS. Unlike the change flow it
 * runs no validator, and the event holds no data, so the profile code is used only for the access
 * check.
 */
package pl.dormezo.hyperon.studio.app.userversion.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionResult
import pl.dormezo.hyperon.studio.app.userversion.out.port.RestoreSystemVersionPort

class RestoreSystemVersionUseCase(
    private val restoreSystemVersionPort: RestoreSystemVersionPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<RestoreSystemVersionCommand, RestoreSystemVersionResult> {

    override fun handle(input: RestoreSystemVersionCommand): RestoreSystemVersionResult {

        authorizationFacade.checkRestoreSystemVersionAccess(input.profileCode)

        restoreSystemVersionPort.handle(input.toEvent())

        return RestoreSystemVersionResult.SUCCESS
    }
}
