/*
 * Registers the three wrappers as Spring beans built from core services injected into the
 * constructor. The dependencies are nullable, so the configuration itself can be created without
 * them. Each bean method then fails with IllegalArgumentException from requireNotNull if its
 * dependency is absent when that wrapper is created.
 */
package pl.dormezo.hyperon.studio.adapter.core.worksession

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.core.rebase.RebaseService
import pl.dormezo.mpp.mp.dao.WorkSessionElementDao
import pl.dormezo.mpp.mp.facade.MppFacade
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService

/**
 * With proxyBeanMethods = false, calling one bean method from another would build a new instance
 * instead of reusing the bean; none of these methods call each other.
 */
@Configuration(proxyBeanMethods = false)
class WorkSessionWrapperConfiguration(
        private val workSessionService: WorkSessionService?,
        private val mppFacade: MppFacade?,
        private val rebaseService: RebaseService?,
        private val workSessionElementDao: WorkSessionElementDao?
) {

    @Bean
    internal fun rebaseServiceWrapper(): RebaseServiceWrapper {
        return RebaseServiceWrapper(requireNotNull(rebaseService))
    }

    @Bean
    internal fun workSessionServiceWrapper(): WorkSessionServiceWrapper {
        return WorkSessionServiceWrapper(requireNotNull(workSessionService), requireNotNull(mppFacade))
    }

    /**
     * The bean takes its name from this method, workSessionElementDao, although it yields a
     * WorkSessionElementDaoWrapper.
     */
    @Bean
    internal fun workSessionElementDao(): WorkSessionElementDaoWrapper {
        return WorkSessionElementDaoWrapper(requireNotNull(workSessionElementDao))
    }

}
