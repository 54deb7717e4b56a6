/*
 * Discards the access-info query and returns Unit, so the clear domain definition grant needs no
 * input.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object ClearDomainDefinitionGrantInputValue : (GetAccessInfoQuery) -> Unit {
    override operator fun invoke(it: GetAccessInfoQuery) = Unit
}
