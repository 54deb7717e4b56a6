/*
 * Maps an access-info query to Unit, taking no field from it.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object GetAccessInfoUseCaseImportTagsGrantInputValue1 : (GetAccessInfoQuery) -> Unit {
    override fun invoke(it: GetAccessInfoQuery) {}
}
