/*
 * Creates the test-case port adapters as Spring beans from six optional wrapper dependencies, with
 * each bean method handing one or two wrappers to one adapter. The wrappers come either through
 * Spring constructor injection or through the nested Builder. They are stored as nullable, so the
 * configuration itself can be created even when some are absent. A missing wrapper only shows up
 * when a bean method that needs it runs, because requireNotNull then fails with
 * IllegalArgumentException.
 */
package pl.dormezo.hyperon.studio.adapter.test

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.SingleTestCaseReaderWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.SingleTestCaseWriterWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.TestCaseRepositoryWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.TestRunnerWrapper
import pl.dormezo.hyperon.studio.app.test.out.port.CreateTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.DeleteTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseListPort
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCasesWithoutPackagePort
import pl.dormezo.hyperon.studio.app.test.out.port.ImportTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.LoadTestArgumentsPort
import pl.dormezo.hyperon.studio.app.test.out.port.RunTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.UpdateTestCasePort

/**
 * With proxyBeanMethods = false, bean methods are not intercepted, so calling one directly (for
 * example on an instance from Builder.build) constructs a new adapter on every call instead of
 * returning a shared one.
 */
@Configuration(proxyBeanMethods = false)
internal class TestCaseAdapterConfiguration(
    private val singleTestCaseWriterWrapper: SingleTestCaseWriterWrapper?,
    private val parameterManagerWrapper: ParameterManagerWrapper?,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper?,
    private val singleTestCaseReaderWrapper: SingleTestCaseReaderWrapper?,
    private val testCaseRepositoryWrapper: TestCaseRepositoryWrapper?,
    private val testRunnerWrapper: TestRunnerWrapper?,
) {

    /**
     * A mutable holder for assembling the configuration by hand. Every field starts as null, and
     * each setter overwrites one field and returns the same Builder so calls can be chained.
     * Nothing checks completeness: build passes on whatever is set, nulls included.
     */
    data class Builder(
        private var singleTestCaseWriterWrapper: SingleTestCaseWriterWrapper? = null,
        private var parameterManagerWrapper: ParameterManagerWrapper? = null,
        private var perspectiveProviderWrapper: PerspectiveProviderWrapper? = null,
        private var singleTestCaseReaderWrapper: SingleTestCaseReaderWrapper? = null,
        private var testCaseRepositoryWrapper: TestCaseRepositoryWrapper? = null,
        private var testRunnerWrapper: TestRunnerWrapper? = null
    ) {

        /**
         * Fills testCaseRepositoryWrapper, which six of the bean methods below require.
         */
        fun testRepositoryWrapper(testRepository: TestCaseRepositoryWrapper): Builder {
            this.testCaseRepositoryWrapper = testRepository
            return this
        }

        fun singleTestCaseWriterWrapper(singleTestCaseWriterWrapper: SingleTestCaseWriterWrapper): Builder {
            this.singleTestCaseWriterWrapper = singleTestCaseWriterWrapper
            return this
        }

        fun perspectiveProviderWrapper(perspectiveProviderWrapper: PerspectiveProviderWrapper): Builder {
            this.perspectiveProviderWrapper = perspectiveProviderWrapper
            return this
        }

        fun parameterManagerWrapper(parameterManagerWrapper: ParameterManagerWrapper): Builder {
            this.parameterManagerWrapper = parameterManagerWrapper
            return this
        }

        fun testRunnerWrapper(testRunnerWrapper: TestRunnerWrapper): Builder {
            this.testRunnerWrapper = testRunnerWrapper
            return this
        }

        /**
         * Copies the current field values into a new configuration. Calling it again after more
         * setters gives another configuration with the updated values, and earlier configurations
         * keep their own values.
         */
        fun build(): TestCaseAdapterConfiguration {
            return TestCaseAdapterConfiguration(
                singleTestCaseWriterWrapper = this.singleTestCaseWriterWrapper,
                parameterManagerWrapper = this.parameterManagerWrapper,
                perspectiveProviderWrapper = this.perspectiveProviderWrapper,
                singleTestCaseReaderWrapper = this.singleTestCaseReaderWrapper,
                testCaseRepositoryWrapper = this.testCaseRepositoryWrapper,
                testRunnerWrapper = this.testRunnerWrapper
            )
        }
    }

    /**
     * Each bean method unwraps its dependencies with requireNotNull. A null wrapper makes only the
     * beans that need it fail with IllegalArgumentException, while beans built from other wrappers
     * can still be created.
     */
    @Bean
    internal fun importTestCaseAdapter(): ImportTestCasePort = ImportTestCaseAdapter(
        singleTestCaseReaderWrapper = requireNotNull(this.singleTestCaseReaderWrapper)
    )

    @Bean
    internal fun getTestCasePort(): GetTestCasePort = GetTestCaseAdapter(
        testCaseRepositoryWrapper = requireNotNull(this.testCaseRepositoryWrapper)
    )

    @Bean
    internal fun getTestCaseWithoutPackagePort(): GetTestCasesWithoutPackagePort = GetTestCaseWithoutPackageAdapter(
        testCaseRepositoryWrapper = requireNotNull(this.testCaseRepositoryWrapper)
    )

    @Bean
    internal fun deleteTestCasePort(): DeleteTestCasePort = DeleteTestCaseAdapter(
        testCaseRepositoryWrapper = requireNotNull(this.testCaseRepositoryWrapper)
    )

    /**
     * Unlike the repository-based beans, running tests depends only on testRunnerWrapper.
     */
    @Bean
    internal fun runTestCasePort(): RunTestCasePort = RunTestCaseAdapter(
        testRunner = requireNotNull(this.testRunnerWrapper)
    )

    @Bean
    internal fun updateTestCasePort(): UpdateTestCasePort = UpdateTestCaseAdapter(
        testCaseRepositoryWrapper = requireNotNull(this.testCaseRepositoryWrapper)
    )

    @Bean
    internal fun createTestCasePort(): CreateTestCasePort = CreateTestCaseAdapter(
        testCaseRepositoryWrapper = requireNotNull(this.testCaseRepositoryWrapper)
    )

    @Bean
    internal fun getTestCaseListPort(): GetTestCaseListPort = GetTestCaseListAdapter(
        testCaseRepositoryWrapper = requireNotNull(this.testCaseRepositoryWrapper)
    )

    /**
     * Export and import use separate wrappers, so one can be available without the other.
     */
    @Bean
    internal fun exportTestCasePort(): ExportTestCasePort = ExportTestCaseAdapter(
        singleTestCaseWriterWrapper = requireNotNull(this.singleTestCaseWriterWrapper)
    )

    /**
     * Needs two wrappers, and the bean fails if either one is null.
     */
    @Bean
    internal fun loadTestArgumentsPort(): LoadTestArgumentsPort = LoadTestArgumentsAdapter(
        parameterManagerWrapper = requireNotNull(this.parameterManagerWrapper),
        perspectiveProviderWrapper = requireNotNull(this.perspectiveProviderWrapper)
    )
}
