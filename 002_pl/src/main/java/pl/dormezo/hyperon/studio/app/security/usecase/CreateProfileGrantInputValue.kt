/*
 * Takes an access-info query and returns Unit without reading any of its fields.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object CreateProfileGrantInputValue : (GetAccessInfoQuery) -> Unit {
    override fun invoke(query: GetAccessInfoQuery) {
    }
}
