/*
 * Duplicate-name error for a test case package; it extends StudioException directly, not the
 * not-found base.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class TestCasePackageAlreadyExistsStudioException(name: String) : StudioException(
		"Test case package with name: $name already exists",
		MessageCode.TEST_CASE_PACKAGE_ALREADY_EXISTS,
		arrayOf(name)
)
