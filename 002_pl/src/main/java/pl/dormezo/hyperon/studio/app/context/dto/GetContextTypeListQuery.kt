/*
 * Query for a profile's context type list, which toEvent converts into the outbound port event.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListEvent

data class GetContextTypeListQuery(private val profileCode: String) {
  internal fun toEvent() = GetContextTypeListEvent(profileCode)
}
