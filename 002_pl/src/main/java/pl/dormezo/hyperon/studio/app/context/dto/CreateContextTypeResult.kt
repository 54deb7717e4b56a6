/*
 * Result of creating a context type, with status defaulting to SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateContextTypeResult(val status: Status = Status.SUCCESS) {
  companion object {
    /**
     * Being a data class, this equals a new CreateContextTypeResult().
     */
    val SUCCESS = CreateContextTypeResult(Status.SUCCESS)
  }
}
