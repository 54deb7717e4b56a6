/*
 * Re-declares every PasswordTokenPort operation in the use-case layer and adds no members of its
 * own. Anything that implements this facade also satisfies the inbound port, so a caller holding a
 * PasswordTokenPort can be given a facade. By their command, query and result types, the four
 * methods match the ChangePasswordByToken, GetNewPasswordTokens, SavePasswordToken and
 * SetPasswordTokenActive use cases in this package.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase

import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokensQuery
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveResult
import pl.dormezo.hyperon.studio.app.passwordtoken.`in`.port.PasswordTokenPort

interface PasswordTokenFacade : PasswordTokenPort {
    override fun getTokens(query: GetNewPasswordTokensQuery): List<GetNewPasswordTokenResult>
    override fun setPasswordTokenActive(command: SetPasswordTokenActiveCommand): SetPasswordTokenActiveResult
    override fun savePasswordToken(command: SavePasswordTokenCommand): SavePasswordTokenResult
    override fun changePasswordByToken(command: ChangePasswordByTokenCommand): ChangePasswordByTokenResult
}
