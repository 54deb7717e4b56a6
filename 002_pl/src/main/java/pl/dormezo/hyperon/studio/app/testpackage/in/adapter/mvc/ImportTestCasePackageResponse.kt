/*
 * Builds the import response from an import result, mapping each test case through
 * TestCaseMapper.from and passing the tolerance through.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

/**
 * Both fields default to null, but from always sets testCases to a list.
 */
data class ImportTestCasePackageResponse(
    val testCases: List<NamedTestCase>? = null,
    val tolerance: Tolerance? = null
) {
    companion object {
        fun from(result: ImportTestCasePackageResult) = ImportTestCasePackageResponse(
            testCases = result.testCases.map { TestCaseMapper.from(it) },
            tolerance = result.tolerance
        )
    }
}
