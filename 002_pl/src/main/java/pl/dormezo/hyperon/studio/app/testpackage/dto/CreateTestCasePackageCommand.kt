/*
 * Input naming a new package and listing the test cases it holds.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class CreateTestCasePackageCommand(
    val name: String,
    val testCases: List<NamedTestCase>,
)
