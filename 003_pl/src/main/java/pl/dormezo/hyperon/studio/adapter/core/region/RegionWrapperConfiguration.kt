/*
 * Creates the region wrappers from the core's region services, DAOs and version cache manager. The
 * same injected RegionService and RegionVersionService back both the region wrapper and the mass
 * import wrapper, so both act through one core instance.
 */
package pl.dormezo.hyperon.studio.adapter.core.region

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.dao.region.RegionVersionScheduleDao
import pl.dormezo.mpp.dao.region.UserRegionVersionDAO
import pl.dormezo.mpp.mp.manager.VersionCacheManager
import pl.dormezo.mpp.mp.service.region.RegionService
import pl.dormezo.mpp.mp.service.region.RegionVersionService

@Configuration
class RegionWrapperConfiguration(
        private val regionService: RegionService,
        private val regionVersionService: RegionVersionService,
        private val versionCacheManager: VersionCacheManager,
        private val regionVersionScheduleDao: RegionVersionScheduleDao,
        private val userRegionVersionDao: UserRegionVersionDAO
) {

    @Bean
    fun regionServiceWrapper() = RegionServiceWrapper(regionService, regionVersionService, regionVersionScheduleDao, userRegionVersionDao)

    @Bean
    fun massRegionImportServiceWrapper() = MassRegionImportServiceWrapper(regionService, regionVersionService)

    /**
     * The cache manager goes only to this wrapper, which reads the cached versions.
     */
    @Bean
    fun versionCacheManagerWrapper() = VersionCacheManagerWrapper(versionCacheManager)
}
