/*
 * Input for an export: the named test cases, each with its result.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class ExportTestCasePackageCommand(
    val testCases: List<NamedTestCaseWithResult>,
)
