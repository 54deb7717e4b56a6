/*
 * Holds the expiration date and user for a new runtime token, and toEvent copies both unchanged
 * into the outgoing port's creation event.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.CreateRuntimeTokenEvent

class CreateRuntimeTokenCommand(
    val expirationDate: LocalDateTime,
    val user: String
) {
    internal fun toEvent() = CreateRuntimeTokenEvent(expirationDate, user)
}
