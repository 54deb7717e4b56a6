/*
 * Resource-not-found error for a decision table with no matrix, passing the table code as the
 * parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class MatrixNotFoundStudioException(decisionTableCode: String) : StudioResourceNotFoundException(
    "Matrix for decision table $decisionTableCode has not been found",
    MessageCode.MATRIX_NOT_FOUND,
    arrayOf<Any>(decisionTableCode)
)
