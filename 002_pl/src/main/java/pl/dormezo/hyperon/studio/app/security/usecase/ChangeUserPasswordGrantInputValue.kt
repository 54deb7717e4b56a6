/*
 * Ignores the access-info query and returns Unit, so this grant takes no input value.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object ChangeUserPasswordGrantInputValue : (GetAccessInfoQuery) -> Unit {
    override operator fun invoke(it: GetAccessInfoQuery) = Unit
}
