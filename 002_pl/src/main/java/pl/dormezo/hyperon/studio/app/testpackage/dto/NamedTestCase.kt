/*
 * Pairs a name with one test case from this package.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

data class NamedTestCase(
    val name: String,
    val testCase: TestCase
)
