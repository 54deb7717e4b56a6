/*
 * Registers exactly one SessionBinderAspect per profile. Under test it gets a new
 * WorkSessionBinder built from the injected WorkSessionProvider; otherwise it gets the injected
 * WorkSessionBinder bean.
 */
package pl.dormezo.hyperon.studio.adapter.common.session

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder
import pl.dormezo.mpp.mp.service.worksession.WorkSessionProvider

@Configuration
class SessionBinderConfiguration(
    val workSessionBinder: WorkSessionBinder,
    val sessionProvider: WorkSessionProvider
) {
    /**
     * Both constructor dependencies are required under every profile.
     */
    @Bean
    @Profile("test")
    fun sessionBinderAspectForTest(): SessionBinderAspect = SessionBinderAspect(WorkSessionBinder(sessionProvider))

    @Bean
    @Profile("!test")
    fun sessionBinderAspect(): SessionBinderAspect = SessionBinderAspect(workSessionBinder)

}
