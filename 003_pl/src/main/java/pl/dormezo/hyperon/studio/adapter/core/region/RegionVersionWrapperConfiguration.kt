/*
 * Builds the region version wrapper bean from the core's region version service and the work
 * session element DAO, which the wrapper uses to find the region versions of a work session's
 * elements.
 */
package pl.dormezo.hyperon.studio.adapter.core.region

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.dao.WorkSessionElementDao
import pl.dormezo.mpp.mp.service.region.RegionVersionService

@Configuration
class RegionVersionWrapperConfiguration(
        private val regionVersionService: RegionVersionService,
        private val workSessionElementDao: WorkSessionElementDao
) {

    @Bean
    fun regionVersionServiceWrapper() = RegionVersionServiceWrapper(regionVersionService, workSessionElementDao)
}
