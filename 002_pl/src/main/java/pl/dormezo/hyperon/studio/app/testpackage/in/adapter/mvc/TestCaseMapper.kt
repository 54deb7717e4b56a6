/*
 * Converts test cases in both directions. The toCommand overloads build the application-layer
 * command DTOs from this package's request-side test case types, nesting from a named case with
 * results down to a single case. The from overloads build those same request-side types from
 * domain test cases. Lists are converted item by item with map, so order and size carry over and
 * an empty list stays empty.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.testpackage.dto.NamedTestCase as CommandNamedTestCase
import pl.dormezo.hyperon.studio.app.testpackage.dto.NamedTestCaseWithResult as CommandNamedTestCaseWithResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.TestCase as CommandTestCase
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase as DomainNamedTestCase
import pl.dormezo.hyperon.studio.domain.test.TestCase as DomainTestCase
import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.Element

object TestCaseMapper {

    /**
     * Delegates the nested named test case to the NamedTestCase overload below, and turns each
     * element result into the command's ElementResult with the same code, result type and computed
     * result.
     */
    fun toCommand(namedWithResult: NamedTestCaseWithResult) =
        CommandNamedTestCaseWithResult(
            namedTestCase = toCommand(namedWithResult.namedTestCase),
            results = namedWithResult.results.map {
                CommandNamedTestCaseWithResult.ElementResult(
                    code = it.code,
                    resultType = it.resultType,
                    computedResult = it.computedResult
                )
            }
        )

    fun toCommand(named: NamedTestCase) =
        CommandNamedTestCase(
            name = named.name,
            testCase = toCommand(named.testCase)
        )

    /**
     * Column delimiter, elements and arguments are copied across. Each element and argument
     * becomes the command's nested type with the same code, type and value fields.
     */
    fun toCommand(testCase: TestCase) =
        CommandTestCase(
            columnDelimiter = testCase.columnDelimiter,
            elements = testCase.elements.map {
                CommandTestCase.Element(
                    code = it.code,
                    type = it.type,
                    expectedResult = it.expectedResult
                )
            },
            arguments = testCase.arguments.map {
                CommandTestCase.Argument(
                    code = it.code,
                    type = it.type,
                    value = it.value
                )
            }
        )

    fun from(named: DomainNamedTestCase) =
        NamedTestCase(
            name = named.name,
            testCase = from(named.testCase)
        )

    /**
     * Unlike the command conversion, this carries tolerance across. Elements and arguments are
     * converted through method references to the single-item overloads below.
     */
    fun from(testCase: DomainTestCase): TestCase =
        TestCase(
            tolerance = testCase.tolerance,
            columnDelimiter = testCase.columnDelimiter,
            elements = testCase.elements.map(::from),
            arguments = testCase.arguments.map(::from)
        )

    /**
     * Reads value from the domain expected result, so the request-side element holds that inner
     * value rather than the domain object.
     */
    fun from(element: Element): TestCase.Element =
        TestCase.Element(
            code = element.code,
            type = element.type,
            expectedResult = element.expectedResult.value
        )

    /**
     * The argument type goes through unwrap(), while the value is copied as is.
     */
    fun from(argument: Argument): TestCase.Argument =
        TestCase.Argument(
            code = argument.code,
            type = argument.type.unwrap(),
            value = argument.value
        )

}
