/*
 * Outbound port that consumes an import event and reports the outcome as an ImportTestCaseResult.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseResult

interface ImportTestCasePort {

    fun handle(event: ImportTestCaseEvent): ImportTestCaseResult
}
