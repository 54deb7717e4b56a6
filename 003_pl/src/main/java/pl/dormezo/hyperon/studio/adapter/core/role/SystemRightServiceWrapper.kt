/*
 * Delegates right listing, lookup by code, saving, existence checks and deletion to
 * SystemRightService. save and exists fill in fixed extra arguments, an empty set and null, so
 * callers supply only a DTO, a code or an id.
 */
package pl.dormezo.hyperon.studio.adapter.core.role

import pl.dormezo.hyperon.common.security.SystemRightService
import pl.dormezo.hyperon.common.security.dto.SystemRightDto

@Suppress("unused")
class SystemRightServiceWrapper(private val systemRightService: SystemRightService) {

    fun getRights(): List<SystemRightDto> {
        return systemRightService.rights
    }

    fun save(systemRightDto: SystemRightDto) {
        systemRightService.save(systemRightDto, emptySet())
    }

    fun exists(code: String): Boolean {
        return systemRightService.isCodeUsed(code, null)
    }

    fun delete(id: Int) {
        systemRightService.delete(id)
    }

    fun getRight(code: String): SystemRightDto? {
        return systemRightService.getRight(code)
    }
}
