/*
 * Outbound contract that resolves a GetTestCaseEvent to a non-null NamedTestCase.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

interface GetTestCasePort {
    fun handle(event: GetTestCaseEvent): NamedTestCase
}
