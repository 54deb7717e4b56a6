/*
 * Serves the runtime-token list port: handle reads nothing from its event and returns whatever
 * list JwtTokenServiceWrapper.getAllRuntimeTokens yields, so no event field narrows the result.
 */
package pl.dormezo.hyperon.studio.adapter.runtimeToken

import pl.dormezo.hyperon.studio.adapter.core.runtimeToken.JwtTokenServiceWrapper
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.GetRuntimeTokenListEvent
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.GetRuntimeTokenListPort
import pl.dormezo.hyperon.studio.domain.token.RuntimeToken

class GetRuntimeRuntimeTokenListAdapter(private val jwtTokenServiceWrapper: JwtTokenServiceWrapper) : GetRuntimeTokenListPort {
    override fun handle(event: GetRuntimeTokenListEvent): List<RuntimeToken> {
        return jwtTokenServiceWrapper.getAllRuntimeTokens()
    }
}
