/*
 * Creates a grant stored as a system right. The code is first checked as unused, then a DTO is
 * built from the event's code and description and saved through the wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.grant

import pl.dormezo.hyperon.common.security.dto.SystemRightDto
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.GrantAlreadyExistsException
import pl.dormezo.hyperon.studio.app.grant.out.port.CreateGrantEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.CreateGrantPort

internal class CreateGrantAdapter(private val systemRightServiceWrapper: SystemRightServiceWrapper) : CreateGrantPort {

    override fun handle(event: CreateGrantEvent) {
        // This runs before save, so a duplicate code ends in GrantAlreadyExistsException and
        // nothing is saved.
        checkIfAlreadyExists(event.code)
        val dto = createSystemRightDto(event)
        systemRightServiceWrapper.save(dto)
    }

    private fun checkIfAlreadyExists(code: String) {
        if (systemRightServiceWrapper.exists(code)) {
            throw GrantAlreadyExistsException(code)
        }
    }

    private fun createSystemRightDto(event: CreateGrantEvent) =
        SystemRightDto(event.code).also { it.description = event.description }
}
