/*
 * Outbound contract that reads the cached access categories for a decision table code; the result
 * is nullable, so callers must handle null.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetCachedDecisionTableCategoriesResult

interface GetCachedDecisionTableAccessCategoriesPort {

    fun handle(event: GetCachedDecisionTableAccessCategoriesEvent): GetCachedDecisionTableCategoriesResult?
}
