package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Returns Unit whatever the query holds, so this create grant takes no input value.
 */
internal object CreateGrantInputValue : (GetAccessInfoQuery) -> Unit {
    override operator fun invoke(it: GetAccessInfoQuery) = Unit
}
