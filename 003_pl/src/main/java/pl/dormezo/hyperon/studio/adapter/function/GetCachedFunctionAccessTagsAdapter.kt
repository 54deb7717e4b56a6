/*
 * Reads a cached function group by code and returns the write and read access categories of its
 * head entry, or null when no entry is marked as head.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetCachedFunctionCategoriesResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesPort
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto

class GetCachedFunctionAccessTagsAdapter(
    private val functionCacheManagerWrapper: FunctionCacheManagerWrapper,
) : GetCachedFunctionAccessCategoriesPort {
    override fun handle(event: GetCachedFunctionAccessCategoriesEvent): GetCachedFunctionCategoriesResult? {
        // find returns the first entry flagged as head, so if several are flagged only the
        // earliest in the list counts.
        return functionCacheManagerWrapper.getGroup(event.code).all.find { it.isHead }
            ?.let { GetCachedFunctionCategoriesResult(it.writeAccessControlCategories, it.readAccessControlCategories) }
    }
}
