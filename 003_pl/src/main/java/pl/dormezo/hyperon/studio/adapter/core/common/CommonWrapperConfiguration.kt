/*
 * Registers one wrapper bean for each of the three constructor-injected dependencies,
 * TagManagementDao, MpService and MppFacade.
 */
package pl.dormezo.hyperon.studio.adapter.core.common

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.dao.tag.TagManagementDao
import pl.dormezo.mpp.mp.api.service.MpService
import pl.dormezo.mpp.mp.facade.MppFacade

/**
 * Default proxyBeanMethods is true, so calls between bean methods in this class return the
 * container's singletons.
 */
@Configuration
class CommonWrapperConfiguration(
        private val tagManagementDao: TagManagementDao,
        private val mpService: MpService,
        private val mppFacade: MppFacade
) {

    @Bean
    internal fun mpServiceWrapper() = MpServiceWrapper(mpService)

    @Bean
    internal fun mppFacadeWrapper() = MppFacadeWrapper(mppFacade)

    @Bean
    fun tagManagementDaoWrapper() = TagManagementDaoWrapper(tagManagementDao)
}
