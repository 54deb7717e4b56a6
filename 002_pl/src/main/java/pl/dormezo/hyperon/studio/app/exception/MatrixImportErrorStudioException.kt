/*
 * Reports a failed CSV import, with the collected error text both in the message and as its
 * parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class MatrixImportErrorStudioException(errorMessages: String) : StudioException(
    "Error while importing csv file: $errorMessages",
    MessageCode.MATRIX_IMPORT_ERROR,
    arrayOf<Any>(errorMessages)
)
