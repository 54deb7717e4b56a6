/*
 * Carries the name, elements, arguments and column delimiter of a test case to create, passing all
 * four to TestCaseCommand.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

class CreateTestCaseCommand(
    override val name: String,
    elements: List<Element>,
    arguments: List<Argument>,
    columnDelimiter: ColumnDelimiter,
) : TestCaseCommand(name, elements, arguments, columnDelimiter)
