/*
 * Builds core `TestCaseWithResult` objects from named domain test cases paired with exported
 * per-element result events. For each pair, `from` converts the test case and calls `create`.
 * `create` matches every core test element to the first result event whose `code` equals the
 * element's name. The matching event becomes a `TestElementResult`. Elements with no matching
 * event get no result entry. Events whose `code` matches no element are ignored.
 */
package pl.dormezo.hyperon.studio.adapter.testpackage

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.test.converter.TestCaseTypeConverter
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ExportTestCasePackageEvent
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.mpp.mp.test.TestCase
import pl.dormezo.mpp.mp.test.TestCaseResult
import pl.dormezo.mpp.mp.test.TestCaseWithResult
import pl.dormezo.mpp.mp.test.TestElement
import pl.dormezo.mpp.mp.test.TestElementResult
import pl.dormezo.mpp.mp.test.TestResultType

internal object TestCaseCoreMapper {

    /**
     * Every `TestElementResult` built from an event gets this evaluation time.
     */
    private const val ZERO_EVALUATION_TIME = 0L

    fun from(testCasesWithResults: List<Pair<NamedTestCase, List<ExportTestCasePackageEvent.ElementResultEvent>>>): List<TestCaseWithResult> {
        return testCasesWithResults
            .map { (testCase, results) ->
                val coreTestCase: TestCase = TestCaseConverter.map(testCase)

                val coreTestCaseResult: TestCaseResult = create(
                    coreTestElements = coreTestCase.testElements,
                    elementResults = results
                )

                // The result is assigned after construction, so each returned `TestCaseWithResult`
                // already carries its `TestCaseResult`.
                TestCaseWithResult(coreTestCase).apply {
                    testResult = coreTestCaseResult
                }
            }
    }

    fun create(
        coreTestElements: List<TestElement>,
        elementResults: List<ExportTestCasePackageEvent.ElementResultEvent>,
    ): TestCaseResult {
        val resultByElement = mapResultByElement(coreTestElements, elementResults)

        val testCaseResult = TestCaseResult()
        // Null values are skipped. For example, with elements A and B but an event only for A, the
        // returned result holds an entry for A alone.
        resultByElement.forEach { (element, result) ->
            result?.let {
                testCaseResult.addTestElementResult(element, result)
            }
        }

        return testCaseResult
    }

    private fun mapResultByElement(
        coreTestElements: List<TestElement>,
        elementResults: List<ExportTestCasePackageEvent.ElementResultEvent>,
    ): Map<TestElement, TestElementResult?> = coreTestElements.associateWith { element ->
        val eventResult = findResultByElementName(elementResults, element.name)
        // Stays null when no event matched, which later drops the element from the result.
        val elementResult = eventResult?.let {
            return@let from(eventResult)
        }
        return@associateWith elementResult
    }

    fun from(elementResult: ExportTestCasePackageEvent.ElementResultEvent): TestElementResult {
        // An event with a null `resultType` is recorded as `NO_EXPECTED` instead of being
        // converted.
        val type = elementResult.resultType?.let { TestCaseTypeConverter.map(it) } ?: TestResultType.NO_EXPECTED
        return TestElementResult(type, ZERO_EVALUATION_TIME).apply {
            resultValue = elementResult.computedResult
        }
    }

    /**
     * The match is an exact string comparison of `code` with the element name. If several events
     * share a code, only the first one in the list is used.
     */
    private fun findResultByElementName(
        elementResults: List<ExportTestCasePackageEvent.ElementResultEvent>,
        coreTestElementName: String,
    ): ExportTestCasePackageEvent.ElementResultEvent? = elementResults.firstOrNull { result ->
        result.code == coreTestElementName
    }
}
