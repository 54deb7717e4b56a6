/*
 * Import failure for a test case package, passing the raw message both in prefixed text and
 * separately.
 */
package pl.dormezo.hyperon.studio.adapter.test.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class ImportTestCasePackageException(errorMessage: String) :
    StudioException("Import error: $errorMessage", MessageCode.IMPORT_TEST_CASE_ERROR, errorMessage)
