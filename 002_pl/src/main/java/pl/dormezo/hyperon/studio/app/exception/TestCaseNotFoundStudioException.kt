/*
 * Not-found error for a test case looked up by name, with that name as its single parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class TestCaseNotFoundStudioException(name: String) : StudioResourceNotFoundException(
		"Test case with name $name not found!",
		MessageCode.TEST_CASE_NOT_FOUND,
		arrayOf(name)
)
