/*
 * Builds a core TestCaseResult from exported element results by pairing each core test element
 * with the first element result whose code equals the element's name. create first maps every
 * element to its converted result, or null if none matched, then adds only the matched pairs to a
 * fresh TestCaseResult.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCaseEvent
import pl.dormezo.mpp.mp.test.TestCaseResult
import pl.dormezo.mpp.mp.test.TestElement
import pl.dormezo.mpp.mp.test.TestElementResult

internal object CoreTestCaseResultFactory {

    fun create(coreTestElements: List<TestElement>,
               elementResults: List<ExportTestCaseEvent.ElementResult>): TestCaseResult {
        val resultByElement = mapResultByElement(coreTestElements, elementResults)
        val result = TestCaseResult()
        resultByElement.forEach { (key, value) ->
            value?.let {
                result.addTestElementResult(key, it)
            }
        }
        return result
    }

    private fun mapResultByElement(
          coreTestElements: List<TestElement>,
          elementResults: List<ExportTestCaseEvent.ElementResult>
    ): Map<TestElement, TestElementResult?> {
        return coreTestElements.associateWith { element ->
            findResultByElementName(elementResults, element.name)?.let {
                CoreTestElementResultConverter.from(it)
            }
        }
    }

    private fun findResultByElementName(
          elementResults: List<ExportTestCaseEvent.ElementResult>,
          coreTestElementName: String
    ): ExportTestCaseEvent.ElementResult? {
        // If several results share a code, only the first one in list order is used.
        return elementResults.firstOrNull { it.code == coreTestElementName }
    }

}
