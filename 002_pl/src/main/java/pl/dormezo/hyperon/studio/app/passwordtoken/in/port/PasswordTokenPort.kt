/*
 * Declares the inbound contract for password tokens: listing new tokens, activating a token,
 * saving a token and changing a password by token. Callers depend on this interface rather than on
 * the use cases. Each method takes a query or command object and returns a result object.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.port

import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokensQuery
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveResult

interface PasswordTokenPort {
    fun getTokens(query: GetNewPasswordTokensQuery): List<GetNewPasswordTokenResult>
    fun setPasswordTokenActive(command: SetPasswordTokenActiveCommand): SetPasswordTokenActiveResult
    fun savePasswordToken(command: SavePasswordTokenCommand): SavePasswordTokenResult
    fun changePasswordByToken(command: ChangePasswordByTokenCommand): ChangePasswordByTokenResult
}
