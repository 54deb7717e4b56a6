/*
 * Wires each test-case package port to an adapter instance for Spring. Four optional wrappers
 * arrive through the constructor, either injected by Spring or supplied through the nested
 * Builder. Each bean method hands exactly one wrapper to its adapter. A missing wrapper does not
 * stop the configuration from being built; it fails only when a bean that needs it is created.
 */
package pl.dormezo.hyperon.studio.adapter.testpackage

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.test.BatchTesterReaderWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.BatchTesterWriterWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.TestCasePackageTestRepositoryWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.TestRunnerWrapper
import pl.dormezo.hyperon.studio.adapter.test.ImportTestCasePackageAdapter
import pl.dormezo.hyperon.studio.app.testpackage.out.port.CreateTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.DeleteTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ExportTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageListPort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.RunTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.UpdateTestCasePackagePort

/**
 * Nullable parameters let the configuration exist with any subset of wrappers; requireNotNull in
 * each bean method moves the null check to bean creation.
 */
@Configuration
class TestCasePackageAdapterConfiguration(
        private val batchTesterWriterWrapper: BatchTesterWriterWrapper?,
        private val testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper?,
        private val batchTesterReaderWrapper: BatchTesterReaderWrapper?,
        private val testRunnerWrapper: TestRunnerWrapper?
) {

    /**
     * This bean is exposed as the concrete adapter class rather than a port interface.
     * requireNotNull throws IllegalArgumentException when the reader wrapper is null, so a missing
     * reader breaks only this bean.
     */
    @Bean
    internal fun importTestCasePackageAdapter(): ImportTestCasePackageAdapter = ImportTestCasePackageAdapter(requireNotNull(batchTesterReaderWrapper))

    /**
     * The repository wrapper backs five beans (list, get, create, update, delete). Leaving it null
     * makes each of those fail at creation, while the import, run and export beans are unaffected.
     */
    @Bean
    internal fun getTestCasePackageListPort(): GetTestCasePackageListPort = GetTestCasePackageListAdapter(requireNotNull(testCasePackageTestRepositoryWrapper))

    @Bean
    internal fun getTestCasePackagePort(): GetTestCasePackagePort = GetTestCasePackageAdapter(requireNotNull(testCasePackageTestRepositoryWrapper))

    @Bean
    internal fun runTestCasePackagePort(): RunTestCasePackagePort = RunTestCasePackageAdapter(requireNotNull(testRunnerWrapper))

    @Bean
    internal fun exportTestCasePackagePort(): ExportTestCasePackagePort = ExportTestCasePackageAdapter(requireNotNull(batchTesterWriterWrapper))

    @Bean
    internal fun createTestCasePackagePort(): CreateTestCasePackagePort = CreateTestCasePackageAdapter(requireNotNull(testCasePackageTestRepositoryWrapper))

    @Bean
    internal fun updateTestCasePackagePort(): UpdateTestCasePackagePort = UpdateTestCasePackageAdapter(requireNotNull(testCasePackageTestRepositoryWrapper))

    @Bean
    internal fun deleteTestCasePackagePort(): DeleteTestCasePackagePort = DeleteTestCasePackageAdapter(requireNotNull(testCasePackageTestRepositoryWrapper))

    /**
     * Builds the configuration by hand instead of through Spring. Every field starts null, and any
     * field left unset reaches build() as null, failing only when the matching bean method runs.
     */
    data class Builder(
            var batchTesterWriterWrapper: BatchTesterWriterWrapper? = null,
            var testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper? = null,
            var batchTesterReaderWrapper: BatchTesterReaderWrapper? = null,
            var testRunnerWrapper: TestRunnerWrapper? = null
    ) {
        // Each setter stores its argument and returns this same Builder via apply, so calls chain
        // in any order; calling one twice keeps the later value.
        fun batchTesterWriterCoreAdapter(batchTesterWriterWrapper: BatchTesterWriterWrapper) = apply { this.batchTesterWriterWrapper = batchTesterWriterWrapper }
        fun testCasePackageRepositoryAdapter(testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper) = apply { this.testCasePackageTestRepositoryWrapper = testCasePackageTestRepositoryWrapper }
        fun testCasePackageReaderAdapter(batchTesterReaderWrapper: BatchTesterReaderWrapper) = apply { this.batchTesterReaderWrapper = batchTesterReaderWrapper }
        fun testRunnerAdapter(testRunnerWrapper: TestRunnerWrapper) = apply { this.testRunnerWrapper = testRunnerWrapper }
        // Passes the current field values by name straight to the constructor, with no null checks
        // of its own.
        fun build() = TestCasePackageAdapterConfiguration(
                batchTesterWriterWrapper = batchTesterWriterWrapper,
                testCasePackageTestRepositoryWrapper = testCasePackageTestRepositoryWrapper,
                batchTesterReaderWrapper = batchTesterReaderWrapper,
                testRunnerWrapper = testRunnerWrapper
        )
    }
}
