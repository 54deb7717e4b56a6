/*
 * Updates a grant in place. The existing system right is found by its old code, its code and
 * description are overwritten from the event, and the same DTO is saved back, which lets an update
 * rename the grant's code.
 */
package pl.dormezo.hyperon.studio.adapter.grant

import pl.dormezo.hyperon.common.security.dto.SystemRightDto
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.GrantNotFoundException
import pl.dormezo.hyperon.studio.app.grant.out.port.UpdateGrantEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.UpdateGrantPort

internal class UpdateGrantAdapter(private val systemRightServiceWrapper: SystemRightServiceWrapper) : UpdateGrantPort {

    override fun handle(event: UpdateGrantEvent) {
        // The lookup uses oldCode because event.code may already hold the new code.
        val systemRightDto = systemRightServiceWrapper.getRight(event.oldCode)
            ?: throw GrantNotFoundException(event.oldCode)
        updateSystemRightDto(systemRightDto, event)
        systemRightServiceWrapper.save(systemRightDto)
    }

    private fun updateSystemRightDto(systemRightDto: SystemRightDto, event: UpdateGrantEvent) {
        // The fetched DTO is changed rather than rebuilt, so fields not set here, such as its id,
        // keep their loaded values when saved.
        systemRightDto.apply {
            code = event.code
            description = event.description
        }
    }

}
