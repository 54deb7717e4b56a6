/*
 * Lists every system role as a domain Role, mapping each role's rights to Grant objects and
 * converting create dates to LocalDateTime; the incoming event is not read.
 */
package pl.dormezo.hyperon.studio.adapter.role

import pl.dormezo.hyperon.common.security.dto.SystemRightDto
import pl.dormezo.hyperon.common.security.dto.SystemRole
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.role.out.port.GetRoleListEvent
import pl.dormezo.hyperon.studio.app.role.out.port.GetRoleListPort
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.grant.Grant
import pl.dormezo.hyperon.studio.domain.role.Role

class GetRoleListAdapter(
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper,
) : GetRoleListPort {

    override fun handle(event: GetRoleListEvent): List<Role> {
        return systemRoleManagementServiceWrapper.getRoles().map { mapRole(it) }
    }

    /**
     * The rights are collected into a Set, so grants that compare equal collapse into one entry.
     */
    private fun mapRole(role: SystemRole): Role = with(role) { Role(code, description, rights.map { mapGrant(it) }.toSet(), createDate.toLocalDateTime()) }

    /**
     * Only code, description and create date are copied from each right.
     */
    private fun mapGrant(result: SystemRightDto): Grant = with(result) { Grant(code, description, createDate.toLocalDateTime()) }
}
