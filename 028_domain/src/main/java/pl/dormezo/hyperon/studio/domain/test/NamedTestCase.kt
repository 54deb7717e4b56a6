/*
 * Attaches a name to a test case, the form in which a package holds its test cases.
 */
package pl.dormezo.hyperon.studio.domain.test

data class NamedTestCase(
    val name: String,
    val testCase: TestCase
)
