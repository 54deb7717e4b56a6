/*
 * Carries the status that a matrix update returns to its caller.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateMatrixResult(
    val status: Status
)
