/*
 * Wraps the domain TestCaseResult list for one package run.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import pl.dormezo.hyperon.studio.domain.test.TestCaseResult

data class RunTestCasePackageResult(
    val results: List<TestCaseResult>,
)
