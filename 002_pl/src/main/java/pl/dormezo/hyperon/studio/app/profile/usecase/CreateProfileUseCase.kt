/*
 * Handles a profile-creation command by running the access check, persisting the profile, and then
 * creating a default root domain type and a default root context type under the new profile. The
 * three port calls run in that order and each of the later two is keyed by the code taken from the
 * profile event, so the profile is written before anything that refers to it. There is no
 * try/catch here, so an exception from the access check or from any port propagates to the caller.
 * The method returns SUCCESS only once every call has returned.
 */
package pl.dormezo.hyperon.studio.app.profile.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileResult
import pl.dormezo.hyperon.studio.app.profile.out.port.CreateProfileEvent
import pl.dormezo.hyperon.studio.app.profile.out.port.CreateProfilePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.context.ContextTypeFactory
import pl.dormezo.hyperon.studio.domain.hdomain.DomainTypeFactory

class CreateProfileUseCase(
    private val createProfilePort: CreateProfilePort,
    private val createDomainTypePort: CreateDomainTypePort,
    private val createContextTypePort: CreateContextTypePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateProfileCommand, CreateProfileResult> {

    /**
     * The access check runs before any port call, so whatever it does on denial happens before
     * anything is persisted.
     */
    override fun handle(input: CreateProfileCommand): CreateProfileResult {
        authorizationFacade.checkCreateProfileAccess()

        // Persist the profile
        val event = CreateProfileEvent.from(input)
        createProfilePort.handle(event)

        // Create the default root domain type under the profile
        val domainTypeEvent = createRootDomainTypeEvent(event.code)
        // The domain type is keyed by event.code, taken from the converted event rather than from
        // the raw command, so it matches the code the profile was stored under.
        createDomainTypePort.handle(domainTypeEvent)

        // The context type is created last and uses the same profile code, so every new profile
        // gets one root domain type and one root context type.
        val createContextTypeEvent = createContextTypeEvent(event.code)
        createContextTypePort.handle(createContextTypeEvent)

        return CreateProfileResult.SUCCESS
    }

    /**
     * Copies code, name, description and root flag from the factory's default root domain type;
     * components and attributes are always empty, so the new root starts with no structure.
     */
    private fun createRootDomainTypeEvent(profile: String): CreateDomainTypeEvent {
        val defaultRootDomainType = DomainTypeFactory.createDefaultRootDomainType()

        return CreateDomainTypeEvent(
            profileCode = profile,
            code = defaultRootDomainType.code,
            name = defaultRootDomainType.name,
            description = defaultRootDomainType.description,
            root = defaultRootDomainType.root,
            components = emptyList(),
            attributes = emptyList(),
        )
    }

    /**
     * Arguments are positional: the factory's default root context type first, then the profile
     * code.
     */
    private fun createContextTypeEvent(profileCode: String): CreateContextTypeEvent {
        return CreateContextTypeEvent(
            ContextTypeFactory.createDefaultRootContextType(),
            profileCode,
        )
    }
}
