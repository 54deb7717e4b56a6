/*
 * Outbound hook that returns the list of new password tokens for a field-less request event.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokenResult

interface GetNewPasswordTokensPort {
    fun handle(getNewPasswordTokensEvent: GetNewPasswordTokensEvent): List<GetNewPasswordTokenResult>
}
