/*
 * Adapts DomainProfileService for the studio by looking up a profile's configuration by its code,
 * listing the profiles the service exposes as user-allowed, and passing saves, updates and
 * existence checks straight through. Results that are absent come back as null or an empty list.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainprofile

import kotlin.jvm.optionals.getOrNull
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto
import pl.dormezo.mpp.mp.service.domain.DomainProfileService

class DomainProfileServiceWrapper(private val domainProfileService: DomainProfileService) {

    fun findConfigurationDetailsFor(profile: Profile): DomainProfileDto? {
        // The service returns a Java Optional, and getOrNull turns an empty one into null for
        // Kotlin callers.
        return domainProfileService.findConfigurationDetailsFor(profile.code)
                .getOrNull()
    }

    fun getAllProfiles(): List<DomainProfileDto> {
        // A null from the service becomes an empty list, so callers never see null.
        return domainProfileService.allUserAllowedProfiles ?: emptyList()
    }

    fun createProfile(domainProfileDto: DomainProfileDto) {
        domainProfileService.save(domainProfileDto)
    }

    fun updateProfile(domainProfileDto: DomainProfileDto, oldCode: String) {
        domainProfileService.updateExistingProfile(domainProfileDto, oldCode)
    }

    fun exists(code: String): Boolean = domainProfileService.exists(code)
}
