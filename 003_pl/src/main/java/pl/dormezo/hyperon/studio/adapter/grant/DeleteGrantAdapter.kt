/*
 * Deletes a grant by its code. The system right is looked up by code to get its id, and the delete
 * call is made with that id, not with the code.
 */
package pl.dormezo.hyperon.studio.adapter.grant

import pl.dormezo.hyperon.common.security.dto.SystemRightDto
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.GrantNotFoundException
import pl.dormezo.hyperon.studio.app.grant.out.port.DeleteGrantEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.DeleteGrantPort

internal class DeleteGrantAdapter(private val systemRightServiceWrapper: SystemRightServiceWrapper) : DeleteGrantPort {

    override fun handle(event: DeleteGrantEvent) {
        val id = findSystemRightDtoOrThrow(event.code).id
        systemRightServiceWrapper.delete(id)
    }

    /**
     * A null lookup becomes GrantNotFoundException, so delete is only reached for a code that
     * resolved to a right.
     */
    private fun findSystemRightDtoOrThrow(code: String): SystemRightDto = systemRightServiceWrapper.getRight(code)
        ?: throw GrantNotFoundException(code)

}
