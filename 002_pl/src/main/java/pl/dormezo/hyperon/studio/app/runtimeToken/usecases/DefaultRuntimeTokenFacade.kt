/*
 * Gives one entry point for listing, creating and deleting runtime tokens. Each method passes its
 * argument unchanged to one use case and returns that use case's result. The authorization checks
 * and port calls therefore live in the use cases, not here. The facade holds no state of its own
 * and imposes no order between calls.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.usecases

import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListQuery
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListResult

class DefaultRuntimeTokenFacade(
    private val getRuntimeTokenListUseCase: GetRuntimeTokenListUseCase,
    private val createRuntimeTokenUseCase: CreateRuntimeTokenUseCase,
    private val deleteRuntimeTokenUseCase: DeleteRuntimeTokenUseCase
) : RuntimeTokenFacade {

    override fun getRuntimeTokens(query: GetRuntimeTokenListQuery): GetRuntimeTokenListResult {
        return getRuntimeTokenListUseCase.handle(query)
    }

    override fun createRuntimeToken(query: CreateRuntimeTokenCommand): CreateRuntimeTokenResult {
        return createRuntimeTokenUseCase.handle(query)
    }

    /**
     * Delegates to DeleteRuntimeTokenUseCase, whose command names the tokens to remove.
     */
    override fun deleteRuntimeTokenList(query: DeleteRuntimeTokenListCommand): DeleteRuntimeTokenListResult {
        return deleteRuntimeTokenUseCase.handle(query)
    }
}
