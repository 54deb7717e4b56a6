/*
 * Input for updating a test case; it has the same fields as TestCaseCommand but is a standalone
 * class, not one of its sealed subclasses.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

class UpdateTestCaseCommand(
    val name: String,
    val elements: List<TestCaseCommand.Element>,
    val arguments: List<TestCaseCommand.Argument>,
    val columnDelimiter: ColumnDelimiter
)
