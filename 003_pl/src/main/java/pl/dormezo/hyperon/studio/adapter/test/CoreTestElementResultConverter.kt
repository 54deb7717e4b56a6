/*
 * Converts one exported element result into a core TestElementResult holding the mapped result
 * type, a zero evaluation time and the computed value.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.test.converter.TestCaseTypeConverter
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCaseEvent
import pl.dormezo.mpp.mp.test.TestElementResult

internal object CoreTestElementResultConverter {

    private const val ZERO_EVALUATION_TIME = 0L

    fun from(elementResult: ExportTestCaseEvent.ElementResult): TestElementResult {
        // The evaluation time is always zero here, since the event supplies no timing.
        return TestElementResult(TestCaseTypeConverter.map(elementResult.resultType), ZERO_EVALUATION_TIME).apply {
            resultValue = elementResult.computedResult.value
        }
    }

}
