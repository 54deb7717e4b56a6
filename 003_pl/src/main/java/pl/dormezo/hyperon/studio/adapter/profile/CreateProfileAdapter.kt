/*
 * Creates a domain profile from the event. It upper-cases the code, rejects codes that already
 * exist, then flattens the optional default tag into the positional arguments of a
 * DomainProfileDto and hands that to createProfile.
 */
package pl.dormezo.hyperon.studio.adapter.profile

import pl.dormezo.hyperon.studio.adapter.core.domainprofile.DomainProfileServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.ProfileAlreadyExistsException
import pl.dormezo.hyperon.studio.app.profile.out.port.CreateProfileEvent
import pl.dormezo.hyperon.studio.app.profile.out.port.CreateProfilePort
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto

/**
 * Adapter for handling [CreateProfilePort] using [DomainProfileServiceWrapper].
 *
 * @see CreateProfilePort
 *
 */

class CreateProfileAdapter(private val domainProfileServiceWrapper: DomainProfileServiceWrapper) : CreateProfilePort {
    override fun handle(event: CreateProfileEvent) {
        // Because the code is normalised first, the existence check and the stored code both use
        // the upper-case form. For example, "motor" and "MOTOR" are both checked and saved as
        // "MOTOR".
        val code = event.code.uppercase()
        if (domainProfileServiceWrapper.exists(code))
            // The exception carries the upper-cased code, not the raw value from the event.
            throw ProfileAlreadyExistsException(code)

        val description = event.description
        val defaultTag = event.defaultTag
        // With no default tag, the tag value stays null and each of the four flags below falls
        // back to false.
        val tagValue = defaultTag?.value
        val addAutomaticallyTagToTheDecisionTables = defaultTag?.addAutomaticallyToNewDecisionTables ?: false
        val addAutomaticallyTagToTheFunctions = defaultTag?.addAutomaticallyToNewFunctions ?: false
        val useTagToFilterDecisionTables = defaultTag?.useToFilterDecisionTables ?: false
        val useTagToFilterFunctions = defaultTag?.useToFilterFunctions ?: false


        // Arguments are positional, so their order must match the DTO constructor. apply hands the
        // DTO to createProfile and discards the result, so handle returns nothing.
        DomainProfileDto(
            code,
            description,
            tagValue,
            addAutomaticallyTagToTheDecisionTables,
            addAutomaticallyTagToTheFunctions,
            useTagToFilterDecisionTables,
            useTagToFilterFunctions,
            false
        ).apply(domainProfileServiceWrapper::createProfile)
    }
}
