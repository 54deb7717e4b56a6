/*
 * Input for running a test case, reusing TestCaseCommand's nested Element and Argument types;
 * profileCode may be null.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

class RunTestCaseCommand(
    val elements: List<TestCaseCommand.Element>,
    val arguments: List<TestCaseCommand.Argument>,
    val columnDelimiter: ColumnDelimiter,
    val profileCode: String?
)
