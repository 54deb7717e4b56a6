/*
 * Holds a rename outcome whose status is SUCCESS unless another is given.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class RenameFunctionCommandResult(
    val status: Status = Status.SUCCESS,
)
