/*
 * Outbound contract that reads the cached access categories for a function code; callers must
 * handle a null result.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetCachedFunctionCategoriesResult

interface GetCachedFunctionAccessCategoriesPort {

    fun handle(event: GetCachedFunctionAccessCategoriesEvent): GetCachedFunctionCategoriesResult?;

}
