/*
 * Implements SecurityFacade by handing each access-info query to a GetAccessInfoUseCase and
 * returning its result.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

internal class DefaultSecurityFacade(
    private val updateRoleUseCase: GetAccessInfoUseCase
) : SecurityFacade {
    /**
     * The query passes through unchanged, and the result is returned with no extra checks or
     * mapping.
     */
    override fun getAccessInfo(query: GetAccessInfoQuery): GetAccessInfoResult {
        return updateRoleUseCase.handle(query)
    }
}
