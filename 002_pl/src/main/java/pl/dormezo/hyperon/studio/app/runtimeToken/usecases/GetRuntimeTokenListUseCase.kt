/*
 * Lists runtime tokens. After the read-access check, it queries the outbound list port with an
 * empty GetRuntimeTokenListEvent and wraps the returned RuntimeToken list in a
 * GetRuntimeTokenListResult.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListQuery
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListResult
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.GetRuntimeTokenListEvent
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.GetRuntimeTokenListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetRuntimeTokenListUseCase(
    private val getRuntimeTokenListPort: GetRuntimeTokenListPort,
    private val authorizationFacade: AuthorizationFacade
) :
    UseCase<GetRuntimeTokenListQuery, GetRuntimeTokenListResult> {

    override fun handle(input: GetRuntimeTokenListQuery): GetRuntimeTokenListResult {
        // If this check throws, the port is not queried and no token list is built.
        authorizationFacade.checkGetRuntimeTokensAccess()
        // The query input is never read, so every call returns whatever list the port gives,
        // wrapped as is.
        return GetRuntimeTokenListResult(getRuntimeTokenListPort.handle(GetRuntimeTokenListEvent()))
    }

}
