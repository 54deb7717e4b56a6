/*
 * Outcome of clearing a context; SUCCESS is a shared ready-made instance.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ClearContextResult(val status: Status) {
  companion object {
    val SUCCESS = ClearContextResult(Status.SUCCESS)
  }
}
