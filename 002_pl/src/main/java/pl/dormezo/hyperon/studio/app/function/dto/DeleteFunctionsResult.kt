package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.common.Status

/**
 * Built only after the port has removed every function, so it always reports success.
 */
data class DeleteFunctionsResult(val status: Status = Status.SUCCESS)
