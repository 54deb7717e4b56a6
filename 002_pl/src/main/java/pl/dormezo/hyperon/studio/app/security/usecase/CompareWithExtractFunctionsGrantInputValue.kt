/*
 * Returns Unit for any access-info query, so comparing functions with an extract takes no input
 * value.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object CompareWithExtractFunctionsGrantInputValue : (GetAccessInfoQuery) -> Unit {
    override operator fun invoke(it: GetAccessInfoQuery) = Unit
}
