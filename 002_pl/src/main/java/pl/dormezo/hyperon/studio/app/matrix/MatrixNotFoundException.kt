/*
 * A not-found error for a decision table's matrix, with one constructor for the current table and
 * one for a historical version.
 */
package pl.dormezo.hyperon.studio.app.matrix

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioResourceNotFoundException

internal class MatrixNotFoundException : StudioResourceNotFoundException {

    /**
     * Passes the code as the only message argument.
     */
    constructor(code: String) : super(
        "Matrix for decision table $code not found.",
        MessageCode.MATRIX_NOT_FOUND,
        arrayOf(code)
    )

    /**
     * The message arguments are ordered code, then history event id.
     */
    constructor(historyEventId: Int, code: String) : super(
        "Matrix for historical decision table $code for history event id $historyEventId has not been found",
        MessageCode.MATRIX_NOT_FOUND_BY_HISTORY_ID,
        arrayOf(code, historyEventId)
    )
}
