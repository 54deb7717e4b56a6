/*
 * Wraps the named test case to be saved, compared by value.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

data class UpdateTestCaseEvent(val testCase: NamedTestCase)
