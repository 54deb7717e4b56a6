/*
 * Carries the named test case that CreateTestCasePort handles.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

data class CreateTestCaseEvent(val testCase: NamedTestCase)
