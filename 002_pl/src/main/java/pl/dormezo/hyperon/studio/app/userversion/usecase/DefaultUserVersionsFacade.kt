/*
 * Implements the facade by passing each call unchanged to its own use case: listing goes to the
 * get use case, changes to the change use case and restores to the restore use case. It adds no
 * checks or mapping of its own, so authorization and validation happen only inside the use cases.
 * Whatever they return or throw goes straight back to the caller.
 */
package pl.dormezo.hyperon.studio.app.userversion.usecase

import pl.dormezo.hyperon.studio.app.region.dto.ChangeUserVersionResult
import pl.dormezo.hyperon.studio.app.userversion.dto.ChangeUserVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsQuery
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsResult
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionResult

class DefaultUserVersionsFacade(
    private val getVersionsUseCase: GetUserVersionsUseCase,
    private val changeUserVersionUseCase: ChangeUserVersionUseCase,
    private val restoreSystemVersionUseCase: RestoreSystemVersionUseCase,
) : UserVersionsFacade {
    override fun getAll(query: GetUserVersionsQuery): List<GetUserVersionsResult> =
        getVersionsUseCase.handle(query)

    override fun changeUserVersion(command: ChangeUserVersionCommand): ChangeUserVersionResult =
        changeUserVersionUseCase.handle(command)


    override fun restoreSystemVersion(command: RestoreSystemVersionCommand): RestoreSystemVersionResult =
        restoreSystemVersionUseCase.handle(command)
}
