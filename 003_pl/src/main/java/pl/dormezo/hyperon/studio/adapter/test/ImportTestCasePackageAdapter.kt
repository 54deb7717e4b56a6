/*
 * Reads a whole test case package from the event's input for the given profile code. A read error
 * is rethrown as ImportTestCasePackageException; otherwise the result is mapped to an
 * ImportTestCasePackageResult. Each test case in the package goes through TestCaseConverter one by
 * one. The package has a single tolerance, built from its core tolerance type and textual value.
 */
package pl.dormezo.hyperon.studio.adapter.test

import java.math.BigDecimal

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.ToleranceTypeMapper
import pl.dormezo.hyperon.studio.adapter.core.test.BatchTesterReaderWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.TestCasePackageReadingHandler
import pl.dormezo.hyperon.studio.adapter.test.exception.ImportTestCasePackageException
import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ImportTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ImportTestCasePackagePort
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

class ImportTestCasePackageAdapter(
        private val batchTesterReaderWrapper: BatchTesterReaderWrapper
) : ImportTestCasePackagePort {

    override fun handle(event: ImportTestCasePackageEvent): ImportTestCasePackageResult {
        val result: TestCasePackageReadingHandler.Result = batchTesterReaderWrapper.readTestCasePackage(event.input, event.profileCode)

        // The error is checked first, so the converters below only ever see a read that succeeded.
        if (result.hasError()) {
            throw ImportTestCasePackageException(result.error)
        }

        return mapResult(result)
    }

    private fun mapResult(result: TestCasePackageReadingHandler.Result): ImportTestCasePackageResult {
        return ImportTestCasePackageResult(
            mappedTestCases(result),
            tolerance(result)
        )
    }

    /**
     * The output keeps the package's order, and an empty package yields an empty list rather than
     * an error.
     */
    private fun mappedTestCases(result: TestCasePackageReadingHandler.Result) =
        result.testCases.map { TestCaseConverter.map(it) }


    private fun tolerance(result: TestCasePackageReadingHandler.Result) = Tolerance(
        type = ToleranceTypeMapper.fromCoreType(result.coreToleranceType),
        value = zeroIfEmpty(result)
    )

    /**
     * The same empty-to-zero rule as the single import applies: "" gives 0 and "1.5" gives 1.5.
     * Non-numeric or whitespace-only text throws NumberFormatException from BigDecimal.
     */
    private fun zeroIfEmpty(result: TestCasePackageReadingHandler.Result): BigDecimal {
        val toleranceValue = result.toleranceValue

        return if (toleranceValue.isNotEmpty()) BigDecimal(toleranceValue) else BigDecimal.ZERO
    }
}
