/*
 * Not-found error for a test case package name, which is passed as the only parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class TestCasePackageNotFoundStudioException(name: String) : StudioResourceNotFoundException(
		"Test case package with name: $name was not found",
		MessageCode.TEST_CASE_PACKAGE_NOT_FOUND,
		arrayOf(name)
)
