/*
 * Fetches new-password tokens from the user service and turns each into a result holding its
 * token, email and email type.
 */
package pl.dormezo.hyperon.studio.adapter.passwordtoken

import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.GetNewPasswordTokensEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.GetNewPasswordTokensPort
import pl.dormezo.hyperon.studio.domain.user.ResetPasswordEmailType

class GetNewPasswordTokensAdapter(
    val userManagementServiceWrapper: UserManagementServiceWrapper
) : GetNewPasswordTokensPort {

    override fun handle(event: GetNewPasswordTokensEvent): List<GetNewPasswordTokenResult> =
        userManagementServiceWrapper.getNewPasswordTokens().map {
            GetNewPasswordTokenResult(
                it.token,
                it.email,
                ResetPasswordEmailType.valueOf(it.emailType.name)
            )
        }

}
