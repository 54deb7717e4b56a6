/*
 * Turns an access-info query into Unit, so this grant's input takes nothing from the query.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object SaveConfigParamsGrantInputValue : (GetAccessInfoQuery) -> Unit {
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
