/*
 * Takes a GetAccessInfoQuery but reads nothing from it and returns Unit, so it yields no input
 * value.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object VerifyImportDomainDefinitionGrantInputValue : (GetAccessInfoQuery) -> Unit {
    override fun invoke(source: GetAccessInfoQuery) {
        // do nothing
    }
}
