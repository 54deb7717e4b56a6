/*
 * Maps an access-info query to its profile code as the grant input, passing null through
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object CreateRegionGrantInputValue : (GetAccessInfoQuery) -> String? {
    override fun invoke(query: GetAccessInfoQuery): String? = query.profileCode
}
