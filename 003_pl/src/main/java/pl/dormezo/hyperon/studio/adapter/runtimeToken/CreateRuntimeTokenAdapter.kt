/*
 * Adapts the runtime-token creation port to JwtTokenServiceWrapper: handle passes the event's
 * expiration date and user to createRuntimeToken and returns nothing to its caller.
 */
package pl.dormezo.hyperon.studio.adapter.runtimeToken

import pl.dormezo.hyperon.studio.adapter.core.runtimeToken.JwtTokenServiceWrapper
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.CreateRuntimeTokenEvent
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.CreateRuntimeTokenPort

class CreateRuntimeTokenAdapter(private val jwtTokenServiceWrapper: JwtTokenServiceWrapper) : CreateRuntimeTokenPort {
    override fun handle(event: CreateRuntimeTokenEvent) {
        jwtTokenServiceWrapper.createRuntimeToken(event.expirationDate, event.user)
    }
}
