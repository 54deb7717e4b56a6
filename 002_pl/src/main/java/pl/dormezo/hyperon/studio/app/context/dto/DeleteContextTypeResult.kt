/*
 * Result of deleting a context type, defaulting to success; as a plain class, it compares
 * instances by reference.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.app.common.Status

class DeleteContextTypeResult(val status: Status = Status.SUCCESS) {
  companion object {
    val SUCCESS = DeleteContextTypeResult(Status.SUCCESS)
  }
}
