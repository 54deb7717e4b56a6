/*
 * Converts domain elements and arguments into MVC response objects and keeps each list in its
 * input order. Elements pass on the value inside their expected result, and argument types are
 * unwrapped to their plain form.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ArgumentResponse
import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ElementResponse
import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.Element

object TestCaseResultMapper {

    fun map(elements: List<Element>, arguments: List<Argument>): Pair<List<ElementResponse>, List<ArgumentResponse>> {
        val mappedElements = elements.map {
            ElementResponse(it.code, it.type, it.expectedResult.value)
        }

        val mappedArguments = arguments.map {
            ArgumentResponse(it.code, it.type.unwrap(), it.value)
        }
        // First holds the element responses and second the argument responses; an empty input
        // gives an empty list.
        return mappedElements to mappedArguments
    }

}
