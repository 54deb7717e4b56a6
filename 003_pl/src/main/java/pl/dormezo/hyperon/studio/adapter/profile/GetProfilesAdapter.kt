/*
 * Returns every domain profile from the service wrapper, each converted by ProfileMapper into a
 * ProfileWithDefaultTag.
 */
package pl.dormezo.hyperon.studio.adapter.profile

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.core.domainprofile.DomainProfileServiceWrapper
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.domain.profile.vo.ProfileWithDefaultTag

/**
 * Adapter for handling [GetProfilesPort] using [DomainProfileServiceWrapper].
 *
 * @see GetProfilesPort
 *
 */

open class GetProfilesAdapter(private val domainProfileServiceWrapper: DomainProfileServiceWrapper) : GetProfilesPort {
    /**
     * Fetching and mapping run in one transaction. The class is open, and Kotlin override methods
     * stay open by default, which lets a Spring proxy wrap the call.
     */
    @Transactional
    override fun handle(): List<ProfileWithDefaultTag> =
            domainProfileServiceWrapper.getAllProfiles().map(ProfileMapper::map)
}
