/*
 * Rejects a batch of work sessions and reports a result for each, in input order. Every session's
 * reject access is checked before the first reject call, so a check that throws leaves all
 * sessions untouched.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import java.util.Locale
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.exception.WorkSessionRejectFailedStudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.dto.RejectMultipleWorkSessionCommand
import pl.dormezo.hyperon.studio.app.worksession.dto.RejectMultipleWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.dto.RejectWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.RejectWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.RejectWorkSessionPort
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader

class RejectMultipleWorkSessionUseCase(private val rejectWorkSessionPort: RejectWorkSessionPort,
                                       private val authorizationFacade: AuthorizationFacade,
                                       private val localizedMessageFactory: LocalizedMessageFactory) :
    UseCase<RejectMultipleWorkSessionCommand, RejectMultipleWorkSessionResult> {

    override fun handle(input: RejectMultipleWorkSessionCommand): RejectMultipleWorkSessionResult {
        return with(input.sessions) {
            onEach { authorizationFacade.checkRejectWorkSessionAccess(it.id) }
            RejectMultipleWorkSessionResult(map { tryRejectWorkSession(it, input.locale) })
        }
    }

    private fun tryRejectWorkSession(command: WorkSessionHeader, locale: Locale): RejectWorkSessionResult {
        return try {
            rejectWorkSessionPort.handle(RejectWorkSessionEvent(command.id, command.description))
            RejectWorkSessionResult(command.id)
        } catch (exception: WorkSessionRejectFailedStudioException) {
            // Unlike publishing, the message gets no arguments, so it does not name the session,
            // and the result is built without an explicit status.
            val message = localizedMessageFactory.create(exception.messageCode, locale)
            RejectWorkSessionResult(command.id, message)
        }
    }
}
