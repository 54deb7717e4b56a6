/*
 * Turns a validated batch publish request into a domain command, pairing the session headers with
 * the caller's locale.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import java.util.Locale

import javax.validation.Valid
import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.worksession.dto.PublishMultipleWorkSessionCommand

data class PublishMultipleWorkSessionRequest(

        @field:Valid
        @field:NotEmpty
        val sessions: List<WorkSessionHeaderRequest>
) {
    /**
     * Header order is kept, with one domain object per header.
     */
    fun toCommand(locale: Locale) =
            PublishMultipleWorkSessionCommand(
                    sessions = sessions.map { it.toDomainObject() },
                    locale = locale
            )
}
