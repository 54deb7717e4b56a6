package pl.dormezo.hyperon.studio.adapter.common.converters

import pl.dormezo.hyperon.studio.adapter.test.converter.TestCaseTypeConverter
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.ExpectedResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance
import pl.dormezo.hyperon.studio.domain.test.vo.Type
import pl.dormezo.mpp.mp.test.TestCase
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource
import pl.dormezo.mpp.mp.test.TestElementType
import pl.dormezo.hyperon.studio.domain.test.TestCase as StudioTestCase

/**
 * Test cases between the studio's model and the core's: the elements with their expected results
 * and the arguments, in their order, and the column delimiter of multi-value results. The
 * tolerance is not part of a core test case; it comes back as the default one.
 */
object TestCaseConverter {

    fun map(namedTestCase: NamedTestCase): TestCase =
        map(namedTestCase.testCase).apply { name = namedTestCase.name }

    fun map(testCase: StudioTestCase): TestCase = TestCase().apply {
        columnDelimiter = TestCaseTypeConverter.map(testCase.columnDelimiter)
        testCase.elements.forEach { element ->
            addTestElement(TestCaseTypeConverter.map(element.type), element.code).apply {
                expectedValue = element.expectedResult.value
            }
        }
        // "function#argument" is an argument of the function under test, any other code a sandbox argument
        testCase.arguments.forEach { argument ->
            val separator = argument.code.indexOf(FunctionArgumentValueSource.SEPARATOR)
            if (separator < 0) {
                addSandboxArgument(argument.code, argument.type.unwrap(), argument.value)
            } else {
                addFunctionArgument(FunctionArgumentValueSource(argument.code.substring(0, separator),
                    argument.code.substring(separator + 1)).apply { type = argument.type.unwrap(); value = argument.value })
            }
        }
    }

    fun map(testCase: TestCase): NamedTestCase = NamedTestCase(
        name = testCase.name,
        testCase = StudioTestCase(
            tolerance = Tolerance.default(),
            elements = testCase.testElements.map {
                Element(
                    code = it.name,
                    type = toElementType(requireNotNull(it.elementType)),
                    expectedResult = it.expectedValue?.let { value -> ExpectedResult(value) } ?: ExpectedResult.EMPTY
                )
            },
            arguments = testCase.testArguments.map { Argument(it.code, Type(it.type.orEmpty()), it.value.orEmpty()) },
            columnDelimiter = testCase.columnDelimiter?.let { TestCaseTypeConverter.map(it) } ?: ColumnDelimiter.VERTICAL_BAR
        )
    )

    private fun toElementType(type: TestElementType): ElementType = when (type) {
        TestElementType.ATTRIBUTE -> ElementType.DOMAIN
        TestElementType.PARAMETER -> ElementType.DECISION_TABLE
        TestElementType.FUNCTION -> ElementType.FUNCTION
    }
}
