/*
 * Outbound contract that turns an export event into the result handed back to callers.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageResult

interface ExportTestCasePackagePort {
    fun handle(event: ExportTestCasePackageEvent): ExportTestCasePackageResult
}
