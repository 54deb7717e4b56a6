/*
 * Delegates read and write access checks for a set of function ids to FunctionTagService, passing
 * the ids as a list.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import pl.dormezo.mpp.mp.service.tag.function.FunctionTagService

class FunctionTagServiceWrapper(
    private val functionTagService: FunctionTagService
) {
    fun hasReadRight(ids: Set<Int>): Boolean {
        return functionTagService.hasReadAccess(ids.toList())
    }

    fun hasWriteRight(ids: Set<Int>): Boolean {
        return functionTagService.hasWriteAccess(ids.toList())
    }
}
