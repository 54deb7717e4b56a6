/*
 * Registers the profile adapters as Spring beans, each implementing one outgoing profile port on
 * top of one or two service wrappers. The wrappers arrive through the constructor as nullable
 * values that default to null, so the configuration can be created without them. A bean method
 * fails with IllegalArgumentException through requireNotNull only when a wrapper it needs is
 * missing. The nested Builder gathers the wrappers and passes them to the constructor in the same
 * order.
 */
package pl.dormezo.hyperon.studio.adapter.profile

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.domainprofile.DomainProfileServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.ProfileRemoveServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.profile.out.port.CreateProfilePort
import pl.dormezo.hyperon.studio.app.profile.out.port.DeleteProfilePort
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.profile.out.port.UpdateProfilePort

/**
 * With proxyBeanMethods = false, bean methods are not intercepted, so calling one directly builds
 * a new adapter instead of returning the container's instance.
 */
@Configuration(proxyBeanMethods = false)
class ProfileAdapterConfiguration(
    private val domainProfileServiceWrapper: DomainProfileServiceWrapper? = null,
    private val profileRemoveServiceWrapper: ProfileRemoveServiceWrapper? = null,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper? = null,
) {

    /**
     * The get, create and update adapters share the domain profile wrapper; only delete needs the
     * profile-remove and work-session wrappers.
     */
    @Bean
    internal fun getProfilesAdapter(): GetProfilesPort =
        GetProfilesAdapter(requireNotNull(domainProfileServiceWrapper))

    @Bean
    internal fun deleteProfileAdapter(): DeleteProfilePort =
        DeleteProfileAdapter(
            requireNotNull(profileRemoveServiceWrapper),
            requireNotNull(workSessionServiceWrapper)
        )

    @Bean
    internal fun createProfileAdapter(): CreateProfilePort =
        CreateProfileAdapter(requireNotNull(domainProfileServiceWrapper))

    @Bean
    internal fun updateProfileAdapter(): UpdateProfilePort =
        UpdateProfileAdapter(requireNotNull(domainProfileServiceWrapper))


    /**
     * Each setter returns the builder through apply, so calls can be chained; a wrapper left unset
     * stays null and only fails once the bean method that needs it runs.
     */
    data class Builder(
        var domainProfileServiceWrapper: DomainProfileServiceWrapper? = null,
        var profileRemoveServiceWrapper: ProfileRemoveServiceWrapper? = null,
        var workSessionServiceAdapter: WorkSessionServiceWrapper? = null,
    ) {
        fun domainProfileServiceAdapter(domainProfileServiceWrapper: DomainProfileServiceWrapper) = apply {
            this.domainProfileServiceWrapper = domainProfileServiceWrapper
        }

        fun profileRemoveServiceAdapter(profileRemoveServiceWrapper: ProfileRemoveServiceWrapper) = apply {
            this.profileRemoveServiceWrapper = profileRemoveServiceWrapper
        }

        // Stores into workSessionServiceAdapter, which build passes as the third constructor
        // argument.
        fun workSessionServiceWrapper(workSessionServiceWrapper: WorkSessionServiceWrapper) = apply {
            this.workSessionServiceAdapter = workSessionServiceWrapper
        }

        fun build() = ProfileAdapterConfiguration(
            domainProfileServiceWrapper,
            profileRemoveServiceWrapper,
            workSessionServiceAdapter
        )

    }


}
