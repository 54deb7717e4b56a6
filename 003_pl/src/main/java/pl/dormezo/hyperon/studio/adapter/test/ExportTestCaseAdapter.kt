/*
 * Writes a single test case, with its results if it has any, to export output through the writer
 * wrapper. handle converts the event's test case to the core type and builds a result only when
 * element results exist. It then attaches that result, builds a writer config from the tolerance
 * and wraps the written output in ExportTestCaseResult.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.ToleranceTypeMapper
import pl.dormezo.hyperon.studio.adapter.core.test.SingleTestCaseWriterWrapper
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCaseResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance
import pl.dormezo.mpp.mp.service.test.TestElementReaderWriterConfig
import pl.dormezo.mpp.mp.test.TestCase
import pl.dormezo.mpp.mp.test.TestCaseResult
import pl.dormezo.mpp.mp.test.TestCaseWithResult

internal class ExportTestCaseAdapter(
      private val singleTestCaseWriterWrapper: SingleTestCaseWriterWrapper
) : ExportTestCasePort {

    override fun handle(event: ExportTestCaseEvent): ExportTestCaseResult {
        val coreTestCase = TestCaseConverter.map(event.testCase)
        val coreTestCaseResult = createCoreTestCaseResult(coreTestCase, event.elementResults)
        val testCaseWithResult = createTestCaseWithResult(coreTestCase, coreTestCaseResult)
        val config = createTestElementReaderWriterConfig(event.tolerance)
        return ExportTestCaseResult(singleTestCaseWriterWrapper.write(testCaseWithResult, config))
    }

    private fun createCoreTestCaseResult(
          coreTestCase: TestCase,
          elementResults: List<ExportTestCaseEvent.ElementResult>
    ): TestCaseResult? {
        // An empty list gives null rather than an empty TestCaseResult, so the test case is
        // exported with no result.
        return if (elementResults.isNotEmpty()) {
            CoreTestCaseResultFactory.create(coreTestCase.testElements, elementResults)
        } else {
            null
        }
    }

    private fun createTestElementReaderWriterConfig(tolerance: Tolerance): TestElementReaderWriterConfig {
        // A null tolerance value passes null to withTolerance. toPlainString avoids exponent
        // notation, so 1E-3 becomes 0.001.
        return TestElementReaderWriterConfig(ToleranceTypeMapper.toCoreType(tolerance.type))
              .withTolerance(tolerance.value?.toPlainString())
    }

    private fun createTestCaseWithResult(coreTestCase: TestCase, coreTestCaseResult: TestCaseResult?): TestCaseWithResult {
        return TestCaseWithResult(coreTestCase).apply {
            // testResult stays null when the event carried no element results.
            testResult = coreTestCaseResult
        }
    }

}
