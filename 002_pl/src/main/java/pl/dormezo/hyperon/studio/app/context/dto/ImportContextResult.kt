/*
 * Import outcome whose private constructor makes the companion's SUCCESS the only instance callers
 * can get.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.app.common.Status

class ImportContextResult private constructor(val status: Status) {
  companion object {
    val SUCCESS = ImportContextResult(Status.SUCCESS)
  }
}
