/*
 * Converts application-layer test case DTOs into domain test case objects and result events for
 * outbound ports. The overloads nest: a named test case maps its test case, which in turn maps
 * each element and argument. The pair overload also maps each element result into an event. Each
 * TestCaseEventMapper::from reference picks its overload from the element type of the list being
 * mapped.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.NamedTestCaseWithResult
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.ExpectedResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance
import pl.dormezo.hyperon.studio.domain.test.vo.Type

object TestCaseEventMapper {

    /**
     * Returns the converted named test case paired with one result event per element result, in
     * the order of the input results list.
     */
    fun from(
        namedWithResult: NamedTestCaseWithResult,
    ): Pair<NamedTestCase, List<ExportTestCasePackageEvent.ElementResultEvent>> {
        val namedTestCase = from(namedWithResult.namedTestCase)
        val results = namedWithResult.results.map(TestCaseEventMapper::from)
        return namedTestCase to results
    }

    fun from(named: pl.dormezo.hyperon.studio.app.testpackage.dto.NamedTestCase): pl.dormezo.hyperon.studio.domain.test.NamedTestCase =
        pl.dormezo.hyperon.studio.domain.test.NamedTestCase(
            named.name,
            from(named.testCase),
        )

    /**
     * Every converted test case gets Tolerance.default(), since no tolerance is read from the DTO.
     * Elements and arguments keep their input order.
     */
    fun from(testCase: pl.dormezo.hyperon.studio.app.testpackage.dto.TestCase): pl.dormezo.hyperon.studio.domain.test.TestCase =
        pl.dormezo.hyperon.studio.domain.test.TestCase(
            Tolerance.default(),
            testCase.elements.map(TestCaseEventMapper::from),
            testCase.arguments.map(TestCaseEventMapper::from),
            testCase.columnDelimiter,
        )

    /**
     * A null expected result becomes ExpectedResult.EMPTY rather than a wrapped null, so the
     * domain element always holds a non-null ExpectedResult.
     */
    fun from(element: pl.dormezo.hyperon.studio.app.testpackage.dto.TestCase.Element): Element =
        Element(
            element.code,
            element.type,
            element.expectedResult?.let { ExpectedResult(it) } ?: ExpectedResult.EMPTY,
        )

    /**
     * Only the type is wrapped, in the Type value object; the code and the value pass through
     * unchanged.
     */
    fun from(argument: pl.dormezo.hyperon.studio.app.testpackage.dto.TestCase.Argument): Argument =
        Argument(
            argument.code,
            Type(argument.type),
            argument.value,
        )

    fun from(result: NamedTestCaseWithResult.ElementResult): ExportTestCasePackageEvent.ElementResultEvent =
        ExportTestCasePackageEvent.ElementResultEvent(
            result.code,
            result.resultType,
            result.computedResult,
        )
}
