/*
 * Reads a single test case from the event's input for the given profile code and turns it into an
 * ImportTestCaseResult. If the read reports an error, it throws ImportTestCasePackageException
 * instead. TestCaseConverter supplies the name, elements, arguments and column delimiter. The
 * tolerance is built separately from the raw read result's core tolerance type and its textual
 * value.
 */
package pl.dormezo.hyperon.studio.adapter.test

import java.math.BigDecimal

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.ToleranceTypeMapper
import pl.dormezo.hyperon.studio.adapter.core.test.SingleTestCaseReaderWrapper
import pl.dormezo.hyperon.studio.adapter.core.test.SingleTestCaseReadingHandler
import pl.dormezo.hyperon.studio.adapter.test.exception.ImportTestCasePackageException
import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.ImportTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.ImportTestCasePort
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

class ImportTestCaseAdapter(
        private val singleTestCaseReaderWrapper: SingleTestCaseReaderWrapper
) : ImportTestCasePort {

    override fun handle(event: ImportTestCaseEvent): ImportTestCaseResult {
        val readResult = singleTestCaseReaderWrapper.readSingleTest(
                event.input, event.profileCode)

        // The error check comes before any conversion, so mapping never runs on a failed read; the
        // reader's error is carried into the exception.
        if (readResult.hasError()) {
            throw ImportTestCasePackageException(readResult.error)
        }

        return result(readResult)
    }

    private fun result(result: SingleTestCaseReadingHandler.Result): ImportTestCaseResult {
        val namedTestCase = TestCaseConverter.map(result.testCase)
        // requireNotNull throws IllegalArgumentException when the converted test case has no name,
        // so an import without a name fails here.
        return ImportTestCaseResult(
                requireNotNull(namedTestCase.name),
                namedTestCase.testCase.elements,
                namedTestCase.testCase.arguments,
                tolerance(result),
                namedTestCase.testCase.columnDelimiter
        )
    }

    private fun tolerance(singleTestCaseReadingHandler: SingleTestCaseReadingHandler.Result) = Tolerance(
        type = ToleranceTypeMapper.fromCoreType(singleTestCaseReadingHandler.coreToleranceType),
        value = zeroIfEmpty(singleTestCaseReadingHandler.toleranceValue)
    )

    /**
     * An empty string becomes zero, while other text is parsed as a decimal: "" gives 0 and "0.05"
     * gives 0.05. Whitespace or any non-numeric text makes BigDecimal throw NumberFormatException.
     */
    private fun zeroIfEmpty(toleranceValue: String): BigDecimal {
        return if (toleranceValue.isNotEmpty()) BigDecimal(toleranceValue) else BigDecimal.ZERO
    }
}
