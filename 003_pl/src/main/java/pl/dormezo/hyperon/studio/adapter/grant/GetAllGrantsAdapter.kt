/*
 * Lists the system rights from the wrapper as domain Grants. Each one copies the code and
 * description and converts the creation date with the shared toLocalDateTime helper. The event
 * itself is never read.
 */
package pl.dormezo.hyperon.studio.adapter.grant

import pl.dormezo.hyperon.common.security.dto.SystemRightDto
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.app.grant.out.port.GetAllGrantsEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.GetAllGrantsPort
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.grant.Grant

internal class GetAllGrantsAdapter(private val systemRightServiceWrapper: SystemRightServiceWrapper) : GetAllGrantsPort {

    /**
     * Order and count follow the wrapper's list exactly; an empty list gives an empty result.
     */
    override fun handle(event: GetAllGrantsEvent): List<Grant> = systemRightServiceWrapper.getRights()
        .map { it.toResult() }

    private fun SystemRightDto.toResult() = Grant(
        code = code,
        description = description,
        createdAt = createDate.toLocalDateTime(),
    )
}
