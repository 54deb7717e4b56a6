/*
 * Outbound contract that turns an ExportTestCaseEvent into an ExportTestCaseResult.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

interface ExportTestCasePort {
    fun handle(event: ExportTestCaseEvent): ExportTestCaseResult
}
