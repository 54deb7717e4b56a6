/*
 * Exports test cases together with their results. It maps them to the core form with
 * TestCaseCoreMapper and writes them through BatchTesterWriterWrapper, using a writer
 * configuration built from the requested tolerance. The writer's output is then wrapped in
 * ExportTestCasePackageResult.
 */
package pl.dormezo.hyperon.studio.adapter.testpackage

import pl.dormezo.hyperon.studio.adapter.common.converters.ToleranceTypeMapper
import pl.dormezo.hyperon.studio.adapter.core.test.BatchTesterWriterWrapper
import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ExportTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ExportTestCasePackagePort
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance
import pl.dormezo.mpp.mp.service.test.TestElementReaderWriterConfig

/**
 * Adapter implementacji [ExportTestCasePackagePort].
 */
class ExportTestCasePackageAdapter(private val batchTesterWriterWrapper: BatchTesterWriterWrapper) :
    ExportTestCasePackagePort {
    /**
     * Implementacja wykonująca operację eksportu pakietu kompleksowych testów jednostkowych.
     */
    override fun handle(event: ExportTestCasePackageEvent): ExportTestCasePackageResult = ExportTestCasePackageResult.from(
        batchTesterWriterWrapper.write(
            TestCaseCoreMapper.from(event.testCasesWithResults),
            createWriterConfig(event.tolerance)
        )
    )

    /**
     * Converts the tolerance type with ToleranceTypeMapper. The value is passed as plain text
     * without an exponent, so for example 1E+3 becomes "1000". A null value stays null through the
     * safe call.
     */
    private fun createWriterConfig(tolerance: Tolerance): TestElementReaderWriterConfig {
        return TestElementReaderWriterConfig(ToleranceTypeMapper.toCoreType(tolerance.type))
            .withTolerance(tolerance.value?.toPlainString())
    }
}
