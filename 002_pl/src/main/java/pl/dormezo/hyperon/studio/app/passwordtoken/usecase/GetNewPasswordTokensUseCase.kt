/*
 * Lists new password tokens by delegating straight to the outbound port. The query object is not
 * read. Each call passes a fresh field-less event, so the result depends only on what the port
 * returns.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.GetNewPasswordTokensQuery
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.GetNewPasswordTokensEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.GetNewPasswordTokensPort

class GetNewPasswordTokensUseCase(
    private val getNewPasswordTokenPort: GetNewPasswordTokensPort
) : UseCase<GetNewPasswordTokensQuery, List<GetNewPasswordTokenResult>> {

    override fun handle(input: GetNewPasswordTokensQuery): List<GetNewPasswordTokenResult> {
        return getNewPasswordTokenPort.handle(GetNewPasswordTokensEvent())
    }
}
