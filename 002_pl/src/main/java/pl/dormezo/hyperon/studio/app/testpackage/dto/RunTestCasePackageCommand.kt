/*
 * Run input: the test cases plus a nullable profile code.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class RunTestCasePackageCommand(
    val testCases: List<TestCase>,
    val profileCode: String?,
)
