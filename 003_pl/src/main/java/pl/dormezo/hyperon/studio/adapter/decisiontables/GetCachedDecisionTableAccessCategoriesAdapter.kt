/*
 * Reads the read and write access-control categories of a decision table from the parameter cache
 * by its code. The cached group's entries are scanned for the head entry, and only that entry's
 * categories are returned.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetCachedDecisionTableCategoriesResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesPort

class GetCachedDecisionTableAccessCategoriesAdapter(
    private val paramCacheManagerWrapper: ParamCacheManagerWrapper,
) : GetCachedDecisionTableAccessCategoriesPort {

    /**
     * If no entry in the group is marked as head, firstOrNull yields null and the whole result is
     * null; if several are, the first one wins.
     */
    override fun handle(event: GetCachedDecisionTableAccessCategoriesEvent): GetCachedDecisionTableCategoriesResult? {
        return paramCacheManagerWrapper.getGroup(event.code).all
            .firstOrNull { it.isHead }
            ?.let {
                GetCachedDecisionTableCategoriesResult(
                    it.writeAccessControlCategories,
                    it.readAccessControlCategories
                )
            }
    }
}
