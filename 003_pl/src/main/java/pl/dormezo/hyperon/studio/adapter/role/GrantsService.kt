/*
 * Resolves requested grant codes against all rights, which are fetched again on every call, and
 * returns the matching rights or fails listing every unknown code.
 */
package pl.dormezo.hyperon.studio.adapter.role

import pl.dormezo.hyperon.common.security.dto.SystemRightDto
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.role.exception.GrantsDoNotExistException

class GrantsService(
    private val systemRightServiceWrapper: SystemRightServiceWrapper,
) {

    fun getGrantsByCodesOrThrow(grantsCodes: Set<String>): Set<SystemRightDto> {
        val allGrantsByCode = systemRightServiceWrapper.getRights().associateBy { it.code }

        val allGrants = grantsCodes.map { it to allGrantsByCode[it] }

        val (found, notFound) = allGrants.partition { it.second != null }

        // Misses are collected before throwing, so for codes {A, X, Y} with only A known, the
        // exception names both X and Y.
        if (notFound.isNotEmpty()) throw GrantsDoNotExistException(notFound.map { it.first })
        return found.map { requireNotNull(it.second) }.toSet()
    }
}
