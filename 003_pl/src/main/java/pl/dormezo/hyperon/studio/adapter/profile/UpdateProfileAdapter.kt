/*
 * Applies a profile update event inside a Spring transaction by building a DomainProfileDto under
 * the new code and handing it, together with the event's current code, to the domain profile
 * wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.profile

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.core.domainprofile.DomainProfileServiceWrapper
import pl.dormezo.hyperon.studio.app.profile.out.port.UpdateProfileEvent
import pl.dormezo.hyperon.studio.app.profile.out.port.UpdateProfilePort
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto

open class UpdateProfileAdapter(
    private val domainProfileServiceWrapper: DomainProfileServiceWrapper
) : UpdateProfilePort {

    @Transactional
    override fun handle(event: UpdateProfileEvent) {

        // When the event has no default tag, the tag value is null and all four tag flags become
        // false; the last argument is false in every case. For example, code "A" with newCode "B"
        // sends a DTO coded "B" along with "A".
        DomainProfileDto(
            event.newCode,
            event.description,
            event.defaultTag?.value,
            event.defaultTag?.addAutomaticallyToNewDecisionTables ?: false,
            event.defaultTag?.addAutomaticallyToNewFunctions ?: false,
            event.defaultTag?.useToFilterDecisionTables ?: false,
            event.defaultTag?.useToFilterFunctions ?: false,
            false
        )
            .apply { domainProfileServiceWrapper.updateProfile(this, event.code) }
    }

}
