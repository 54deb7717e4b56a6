/*
 * Delegates read and write access checks for a set of ids to ParamTagService, passing the ids as a
 * list.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import pl.dormezo.mpp.mp.service.tag.param.ParamTagService

class ParamTagServiceWrapper(
    private val paramTagService: ParamTagService
) {
    fun hasReadRight(ids: Set<Int>): Boolean {
        return paramTagService.hasReadAccess(ids.toList())
    }

    fun hasWriteRight(ids: Set<Int>): Boolean {
        return paramTagService.hasWriteAccess(ids.toList())
    }
}
