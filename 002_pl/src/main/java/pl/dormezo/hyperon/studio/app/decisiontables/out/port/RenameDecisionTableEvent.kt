/*
 * Carries a rename from oldCode to code under an optional profile. It is a plain class, so it has
 * no data-class equality or copy.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableCommand

class RenameDecisionTableEvent(
  val oldCode: String,
  val code: String,
  val profileCode: String?,
) {
  companion object {
    /**
     * The arguments are positional, so they must stay in the order oldCode, code, profileCode.
     */
    fun from(command: RenameDecisionTableCommand) = RenameDecisionTableEvent(command.oldCode, command.code, command.profileCode)
  }
}
