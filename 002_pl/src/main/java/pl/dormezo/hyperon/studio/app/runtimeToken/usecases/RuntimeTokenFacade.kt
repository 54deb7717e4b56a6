/*
 * Application-side contract for listing, creating and deleting runtime tokens. It extends the
 * inbound RuntimeTokenPort and overrides three of its operations with unchanged signatures.
 * DefaultRuntimeTokenFacade implements it by delegating each operation to its own use case.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.usecases

import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListQuery
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListResult
import pl.dormezo.hyperon.studio.app.runtimeToken.`in`.port.RuntimeTokenPort

interface RuntimeTokenFacade : RuntimeTokenPort {
    override fun getRuntimeTokens(query: GetRuntimeTokenListQuery): GetRuntimeTokenListResult

    /**
     * Takes a CreateRuntimeTokenCommand even though the parameter is named query.
     */
    override fun createRuntimeToken(query: CreateRuntimeTokenCommand): CreateRuntimeTokenResult

    override fun deleteRuntimeTokenList(query: DeleteRuntimeTokenListCommand): DeleteRuntimeTokenListResult
}
