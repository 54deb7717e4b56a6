/*
 * Outbound contract that returns the stored runtime tokens as domain RuntimeToken objects.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.out.port

import pl.dormezo.hyperon.studio.domain.token.RuntimeToken

interface GetRuntimeTokenListPort {
    fun handle(event: GetRuntimeTokenListEvent): List<RuntimeToken>
}
