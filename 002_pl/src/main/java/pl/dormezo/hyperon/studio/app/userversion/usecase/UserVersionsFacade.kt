/*
 * Use-case-layer type that extends the inbound user versions port and redeclares its three
 * operations with identical signatures, adding no members. Any facade implementation can therefore
 * be handed to callers that expect the port, for example the default one, which delegates each
 * operation to its own use case.
 */
package pl.dormezo.hyperon.studio.app.userversion.usecase

import pl.dormezo.hyperon.studio.app.region.dto.ChangeUserVersionResult
import pl.dormezo.hyperon.studio.app.userversion.dto.ChangeUserVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsQuery
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsResult
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionResult
import pl.dormezo.hyperon.studio.app.userversion.`in`.port.UserVersionsPort

interface UserVersionsFacade : UserVersionsPort {
    override fun getAll(query: GetUserVersionsQuery): List<GetUserVersionsResult>
    override fun changeUserVersion(command: ChangeUserVersionCommand): ChangeUserVersionResult
    override fun restoreSystemVersion(command: RestoreSystemVersionCommand): RestoreSystemVersionResult
}
