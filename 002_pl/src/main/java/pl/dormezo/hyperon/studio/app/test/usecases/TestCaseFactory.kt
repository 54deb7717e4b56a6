/*
 * Turns each of the three test-case commands into a NamedTestCase domain object. Every from
 * overload copies the column delimiter, sets Tolerance.default() instead of reading a tolerance
 * from the command, and maps elements and arguments through the same two private converters. The
 * outputs differ only in where the name comes from. Because those converters take
 * TestCaseCommand.Argument and TestCaseCommand.Element, all three commands must expose lists of
 * those nested types.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.test.dto.RunTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.TestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseCommand
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.hyperon.studio.domain.test.TestCase
import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.ExpectedResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance
import pl.dormezo.hyperon.studio.domain.test.vo.Type

object TestCaseFactory {

    /**
     * Builds the same structure as the update overload, with the name taken from the command.
     */
    fun from(command: TestCaseCommand): NamedTestCase {
        return NamedTestCase(
            name = command.name,
            testCase = TestCase(
                tolerance = Tolerance.default(),
                columnDelimiter = command.columnDelimiter,
                elements = command.elements.map { toElement(it) },
                arguments = command.arguments.map { toArgument(it) }
            )
        )
    }

    fun from(command: UpdateTestCaseCommand): NamedTestCase {
        return NamedTestCase(
            name = command.name,
            testCase = TestCase(
                tolerance = Tolerance.default(),
                columnDelimiter = command.columnDelimiter,
                elements = command.elements.map { toElement(it) },
                arguments = command.arguments.map { toArgument(it) }
            )
        )
    }

    // Test cases that are only run have no name
    fun from(command: RunTestCaseCommand): NamedTestCase {
        return NamedTestCase(
            name = "",
            testCase = TestCase(
                tolerance = Tolerance.default(),
                columnDelimiter = command.columnDelimiter,
                elements = command.elements.map { toElement(it) },
                arguments = command.arguments.map { toArgument(it) }
            )
        )
    }

    /**
     * The argument type string is wrapped in a Type value object, while an element's type is
     * passed through unchanged.
     */
    private fun toArgument(argument: TestCaseCommand.Argument) = Argument(
        code = argument.code,
        type = Type(argument.type),
        value = argument.value
    )

    /**
     * A null expectedResult becomes ExpectedResult.EMPTY, so every Element built here holds a
     * non-null expected result.
     */
    private fun toElement(element: TestCaseCommand.Element) = Element(
        code = element.code,
        type = element.type,
        expectedResult = element.expectedResult?.let { ExpectedResult(it) } ?: ExpectedResult.EMPTY
    )
}
