/*
 * Builds the adapter-side test wrappers as Spring beans from the three core services injected
 * through the constructor. Both repository wrappers share one TestRepository, and every reader and
 * writer shares one TestCaseReaderWriter.
 */
package pl.dormezo.hyperon.studio.adapter.core.test

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriter
import pl.dormezo.mpp.mp.service.test.TestRepository
import pl.dormezo.mpp.mp.service.test.TestRunningService

@Configuration
class TestWrapperConfiguration(
    private val testRepository: TestRepository,
    private val testRunningService: TestRunningService,
    private val testCaseReaderWriter: TestCaseReaderWriter
) {

    @Bean
    fun testCaseRepositoryWrapper() = TestCaseRepositoryWrapper(testRepository)

    @Bean
    fun testCasePackageTestRepositoryWrapper() = TestCasePackageTestRepositoryWrapper(testRepository)

    @Bean
    fun testRunnerWrapper() = TestRunnerWrapper(testRunningService)

    @Bean
    fun batchTesterReaderWrapper() = BatchTesterReaderWrapper(testCaseReaderWriter)

    @Bean
    fun singleTestCaseReaderWrapper() = SingleTestCaseReaderWrapper(testCaseReaderWriter)

    @Bean
    fun batchTesterWriterWrapper() = BatchTesterWriterWrapper(testCaseReaderWriter)

    /**
     * Calls batchTesterWriterWrapper() directly. With Configuration in its default proxy mode,
     * Spring routes that call to the existing bean, so the single-case writer reuses the batch
     * writer rather than a second instance.
     */
    @Bean
    fun singleTestCaseWriterWrapper() = SingleTestCaseWriterWrapper(batchTesterWriterWrapper())
}
