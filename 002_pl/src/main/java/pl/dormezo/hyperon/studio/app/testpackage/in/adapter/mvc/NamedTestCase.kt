/*
 * Pairs a test case with a name, which may be omitted and then takes a default.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

data class NamedTestCase(
    val name: String = "",
    val testCase: TestCase
)
