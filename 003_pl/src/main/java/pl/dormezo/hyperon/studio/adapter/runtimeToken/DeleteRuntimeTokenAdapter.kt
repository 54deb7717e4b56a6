/*
 * Implements the runtime-token deletion port by handing the event's tokens straight to
 * JwtTokenServiceWrapper.deleteRuntimeTokens; the class is open, so subclasses may override
 * handle.
 */
package pl.dormezo.hyperon.studio.adapter.runtimeToken

import pl.dormezo.hyperon.studio.adapter.core.runtimeToken.JwtTokenServiceWrapper
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.DeleteRuntimeTokenEvent
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.DeleteRuntimeTokenPort

open class DeleteRuntimeTokenAdapter(private val jwtTokenServiceWrapper: JwtTokenServiceWrapper) : DeleteRuntimeTokenPort {
    override fun handle(event: DeleteRuntimeTokenEvent) {
        jwtTokenServiceWrapper.deleteRuntimeTokens(event.tokens)
    }
}
