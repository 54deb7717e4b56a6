/*
 * Turns a set of decision table codes into their ids. It asks the facade's listing port for one
 * large page of tables in the given profile, then keeps only those whose code is in the set.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListEvent

internal class AuthorizationFacadeGetDecisionTableIds(
    private val profileCode: String?,
    private val facade: AuthorizationFacade,
    private val codes: Set<String>
): Function0<Set<Int>> {
  override fun invoke(): Set<Int> {
    // One page of PAGE_REQUEST_MAX with empty filters; matching on codes happens in memory.
    val event = GetDecisionTableListEvent(profileCode, PAGE_REQUEST_MAX, GetDecisionTableListEvent.Filters.EMPTY)
    // Codes missing from the listing are dropped without error, and an empty code set yields an
    // empty id set.
    return facade.getDecisionTableListPort
        .handle(event)
        .filter { it.code in codes }
        .map { it.id }
        .toSet()
  }
}
