/*
 * Loads a single work session and returns it only if the caller may see it. The session is fetched
 * first because the access check needs its owner's user name. The result is built only when
 * checkGetWorkSessionAccess returns normally, so any exception it throws reaches the caller.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionPort
import pl.dormezo.hyperon.studio.domain.worksession.WorkSession

class GetWorkSessionUseCase(private val getWorkSessionPort: GetWorkSessionPort,
                            private val authorizationFacade: AuthorizationFacade) :
    UseCase<GetWorkSessionQuery, GetWorkSessionResult> {

    override fun handle(input: GetWorkSessionQuery): GetWorkSessionResult {
        return getWorkSessionPort
            .handle(input.toEvent())
            .checkUserRights()
            .toResult()
    }

    private fun WorkSession.checkUserRights(): WorkSession {
        authorizationFacade.checkGetWorkSessionAccess(userName)
        return this
    }

    /**
     * Copies the session's fields into the result, including its element list.
     */
    private fun WorkSession.toResult() = GetWorkSessionResult(header,
        startDate,
        endDate,
        status,
        userName,
        elements,
        remote)
}
