/*
 * Turns a set of function codes into their ids. It gets one large page of functions in the given
 * profile from the facade's listing port and matches codes in memory.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingEvent

internal class AuthorizationFacadeGetFunctionIds(
    private val profileCode: String?,
    private val facade: AuthorizationFacade,
    private val codes: Set<String>,
): () -> Set<Int> {
  override fun invoke(): Set<Int> {
    val event = GetFunctionListingEvent(profileCode, PAGE_REQUEST_MAX, GetFunctionListingEvent.Filters.EMPTY)
    return facade.getFunctionListingPort
        .handle(event)
        .filter { it.code.code in codes }
        .map { it.id }
        .toSet()
  }
}
