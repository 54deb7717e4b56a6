/*
 * Outcome of updating a context type; both the default status and the shared instance are SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateContextTypeResult(val status: Status = Status.SUCCESS) {
  companion object {
    val SUCCESS = UpdateContextTypeResult(Status.SUCCESS)
  }
}
