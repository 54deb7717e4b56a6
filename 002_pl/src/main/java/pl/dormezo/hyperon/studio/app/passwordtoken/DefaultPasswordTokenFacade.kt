/*
 * Exposes the password-token operations through a single PasswordTokenFacade by forwarding each
 * call, unchanged, to the one use case that handles it. Listing tokens, toggling a token's active
 * flag, saving a token and changing a password by token each go to a separate use case's handle
 * method. The facade adds no state, checks or ordering of its own, so any validation or side
 * effect lives in the use cases.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken

import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokensQuery
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveResult
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.ChangePasswordByTokenUseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.GetNewPasswordTokensUseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.PasswordTokenFacade
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.SavePasswordTokenUseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.SetPasswordTokenActiveUseCase

/**
 * The four use cases are supplied from outside; PasswordTokenAppConfiguration builds them around
 * their ports.
 */
class DefaultPasswordTokenFacade(
    private val getNewPasswordTokensUseCase: GetNewPasswordTokensUseCase,
    private val setPasswordTokenActiveUseCase: SetPasswordTokenActiveUseCase,
    private val savePasswordTokenUseCase: SavePasswordTokenUseCase,
    private val changePasswordByTokenUseCase: ChangePasswordByTokenUseCase,
) : PasswordTokenFacade {

    /**
     * Returns whatever list the use case produces, so an empty result passes through as is.
     */
    override fun getTokens(query: GetNewPasswordTokensQuery): List<GetNewPasswordTokenResult> =
        getNewPasswordTokensUseCase.handle(query)

    override fun setPasswordTokenActive(command: SetPasswordTokenActiveCommand): SetPasswordTokenActiveResult =
        setPasswordTokenActiveUseCase.handle(command)

    override fun savePasswordToken(command: SavePasswordTokenCommand): SavePasswordTokenResult =
        savePasswordTokenUseCase.handle(command)

    override fun changePasswordByToken(command: ChangePasswordByTokenCommand): ChangePasswordByTokenResult =
        changePasswordByTokenUseCase.handle(command)
}
