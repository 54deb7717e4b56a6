/*
 * Update input: a package name and its named test cases.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class UpdateTestCasePackageCommand(
    val name: String,
    val testCases: List<NamedTestCase>
)
