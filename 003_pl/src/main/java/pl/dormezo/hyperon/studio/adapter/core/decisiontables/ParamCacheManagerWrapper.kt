/*
 * Exposes a small set of ParamCacheManager operations: code groups, group lookup, an existence
 * check and a parameter update that invalidates the index. Each call is forwarded unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.manager.ParamCacheManager
import pl.dormezo.mpp.mp.manager.ParameterGroup

class ParamCacheManagerWrapper(private val paramCacheManager: ParamCacheManager) {

    /**
     * Reads the manager's codeGroups property again on every call.
     */
    fun getAllCodesGroups(): List<ParameterGroup> = paramCacheManager.codeGroups

    fun putAndInvalidateIndex(parameter: ParameterDto) {
        paramCacheManager.putAndInvalidateIndex(parameter)
    }

    fun getGroup(code: String): ParameterGroup = paramCacheManager.getGroup(code)

    fun exists(code: String): Boolean = paramCacheManager.exists(code)
}
