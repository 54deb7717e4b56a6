/*
 * Publishes a batch of work sessions, one port call per session, and reports a result for each.
 * All access checks run first, so a check that throws stops the batch before anything is
 * published. Each session is then published on its own. Three known work session failures turn
 * into an ERROR entry with a localized message. Any other exception escapes and aborts the rest of
 * the batch, and sessions published before it stay published.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import java.util.Locale
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionEditDisabledStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionInvalidStatusStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionNotFoundException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.dto.PublishMultipleWorkSessionCommand
import pl.dormezo.hyperon.studio.app.worksession.dto.PublishMultipleWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.dto.PublishWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionPort
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader
import pl.dormezo.hyperon.studio.domain.worksession.action.Status

class PublishMultipleWorkSessionUseCase(private val publishWorkSessionPort: PublishWorkSessionPort,
                                        private val authorizationFacade: AuthorizationFacade,
                                        private val localizedMessageFactory: LocalizedMessageFactory) :
    UseCase<PublishMultipleWorkSessionCommand, PublishMultipleWorkSessionResult> {

    override fun handle(input: PublishMultipleWorkSessionCommand): PublishMultipleWorkSessionResult {
        return with(input.sessions) {
            // onEach returns the list unchanged; its value is dropped, and map below walks
            // input.sessions again in the same order.
            onEach { authorizationFacade.checkPublishWorkSessionAccess(it.id) }
            PublishMultipleWorkSessionResult(map { tryPublishWorkSession(it, input.locale) })
        }
    }

    private fun tryPublishWorkSession(command: WorkSessionHeader, locale: Locale): PublishWorkSessionResult {
        // runCatching catches every Throwable, so mapException must rethrow whatever it does not
        // recognise.
        return runCatching {
            publishWorkSessionPort.handle(PublishWorkSessionEvent(command.id, command.description))
            PublishWorkSessionResult(command.id)
        }.getOrElse { exception ->
            mapException(exception, command, locale)
        }
    }


    // known work session errors become an error result, anything else is rethrown
    private fun mapException(exception: Throwable, command: WorkSessionHeader, locale: Locale): PublishWorkSessionResult {
        return when (exception) {
            is WorkSessionEditDisabledStudioException,
            is WorkSessionInvalidStatusStudioException,
            is WorkSessionNotFoundException -> PublishWorkSessionResult(command.id,
                localizedMessageFactory.create((exception as StudioException).messageCode, arrayOf(command.id), locale),
                Status.ERROR)
            else -> throw exception
        }
    }
}
