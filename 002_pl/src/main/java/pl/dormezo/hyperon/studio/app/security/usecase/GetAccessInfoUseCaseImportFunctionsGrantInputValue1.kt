/*
 * Maps an access-info query to Unit, reading none of its fields for this grant.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

private object GetAccessInfoUseCaseImportFunctionsGrantInputValue1 : (GetAccessInfoQuery) -> Unit {
    override fun invoke(it: GetAccessInfoQuery) {}
}
