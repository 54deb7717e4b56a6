/*
 * Ensures that every profile brought in by a snapshot import has a root domain type and a root
 * context type, creating default ones when they are missing. Profile codes are taken from the
 * import result. For each code, the domain and context ports are asked whether a root already
 * exists, and a default root is created only when it does not. The defaults come from
 * DomainTypeFactory and ContextTypeFactory and are sent through the create ports. Domain and
 * context are checked separately, so one import may create both, one or neither root for a
 * profile.
 */
package pl.dormezo.hyperon.studio.app.snapshot

import mu.KotlinLogging
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListEvent
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportStatus
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportedElementType
import pl.dormezo.hyperon.studio.domain.context.ContextTypeFactory
import pl.dormezo.hyperon.studio.domain.hdomain.DomainTypeFactory

class PostImportSnapshotService(
    private val createDomainTypePort: CreateDomainTypePort,
    private val createContextTypePort: CreateContextTypePort,
    private val getDomainDefinitionPort: GetDomainDefinitionPort,
    private val getContextTypeListPort: GetContextTypeListPort
) {

    /**
     * Profiles are handled in list order, and the domain root is always checked before the context
     * root. Duplicate codes are queried again rather than skipped.
     */
    fun checkAndCreateDomainAndContextRoots(result: ImportSnapshotResult) {
        val profileCodes = getImportedProfileCodes(result)
        logger.debug { "Profiles imported from snapshot: $profileCodes" }
        profileCodes.forEach { profileCode ->
            if (!isDomainRootExist(profileCode)) {
                createDomainRoot(profileCode)
            }
            if (!isContextRootExist(profileCode)) {
                createContextRoot(profileCode)
            }
        }
    }

    /**
     * Filtering the map by key leaves only the PROFILE entry's details. Example: "motor" with OK
     * and a null message is kept, but "motor/rates" is dropped. A null path is dropped too,
     * because null == false is false.
     */
    private fun getImportedProfileCodes(result: ImportSnapshotResult): List<String> {
        // only successfully imported top-level paths (without "/") are taken as profile codes
        return result.elements
            .filter { it.key == ImportedElementType.PROFILE }
            .values
            .flatMap { it.details }
            .filter { it.status == ImportStatus.OK && it.message == null && it.path?.contains("/") == false }
            .mapNotNull { it.path }
    }

    /**
     * Any type in the domain definition with root set to true counts as an existing root. The
     * number of such types is not checked.
     */
    private fun isDomainRootExist(profileCode: String): Boolean {
        return getDomainDefinitionPort.handle(
            GetDomainDefinitionEvent(profileCode = profileCode)
        ).types.find { it.root } != null
    }

    /**
     * Context roots follow the same rule over the list returned by the port.
     */
    private fun isContextRootExist(profileCode: String): Boolean {
        return getContextTypeListPort.handle(
            GetContextTypeListEvent(profileCode = profileCode)
        ).find { it.root } != null
    }

    /**
     * The create call's result is not inspected, so the debug line is logged whenever the port
     * returns without throwing.
     */
    private fun createContextRoot(profileCode: String) {
        createContextTypePort.handle(createContextTypeEvent(profileCode))
        logger.debug { "Created context root type for profile: $profileCode" }
    }

    private fun createDomainRoot(profileCode: String) {
        createDomainTypePort.handle(createRootDomainTypeEvent(profileCode))
        logger.debug { "Created domain root type for profile: $profileCode" }
    }

    /**
     * The factory default is copied field by field. Components and attributes are always empty, so
     * the new root has no structure.
     */
    private fun createRootDomainTypeEvent(profile: String): CreateDomainTypeEvent {
        return DomainTypeFactory.createDefaultRootDomainType().let {
            CreateDomainTypeEvent(
                profileCode = profile,
                code = it.code,
                name = it.name,
                description = it.description,
                root = it.root,
                components = emptyList(),
                attributes = emptyList()
            )
        }
    }

    /**
     * Unlike the domain event, the factory's context type object is passed whole rather than
     * copied field by field.
     */
    private fun createContextTypeEvent(profileCode: String): CreateContextTypeEvent {
        return CreateContextTypeEvent(
            contextType = ContextTypeFactory.createDefaultRootContextType(),
            profileCode = profileCode
        )
    }

    /**
     * One logger is shared by all instances of the service.
     */
    private companion object {
        private val logger = KotlinLogging.logger {}
    }
}
