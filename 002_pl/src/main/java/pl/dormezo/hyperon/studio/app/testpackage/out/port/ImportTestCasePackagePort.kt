/*
 * Outbound contract that handles an import event and produces the import result returned to
 * callers.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageResult

interface ImportTestCasePackagePort {
    fun handle(event: ImportTestCasePackageEvent): ImportTestCasePackageResult
}
