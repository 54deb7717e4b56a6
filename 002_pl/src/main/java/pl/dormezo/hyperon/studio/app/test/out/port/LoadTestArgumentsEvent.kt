/*
 * Wraps the elements whose arguments should be loaded, and from() builds them from a query.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.app.test.dto.LoadTestArgumentsQuery
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.ExpectedResult

class LoadTestArgumentsEvent(val elements: List<Element>) {
    companion object {
        fun from(input: LoadTestArgumentsQuery): LoadTestArgumentsEvent {
            return LoadTestArgumentsEvent(
                input.elements.map {
                    // Only code and type are copied from the query element, and the expected
                    // result is always set to EMPTY.
                    Element(it.code, it.type, ExpectedResult.EMPTY)
                }
            )
        }
    }
}
