/*
 * Wraps the list of domain TestCasePackage objects that a list query returns.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import pl.dormezo.hyperon.studio.domain.test.TestCasePackage

data class GetTestCasePackageListResult(val testCasePackages: List<TestCasePackage>) {
}
