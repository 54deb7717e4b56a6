/*
 * Holds imported test cases, typed as the domain NamedTestCase rather than this package's, plus
 * one tolerance.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

data class ImportTestCasePackageResult(
    val testCases: List<pl.dormezo.hyperon.studio.domain.test.NamedTestCase>,
    val tolerance: Tolerance,
)
