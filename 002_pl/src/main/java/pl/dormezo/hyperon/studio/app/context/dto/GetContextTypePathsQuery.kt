/*
 * Query for a profile's context type paths, which toEvent converts into the outbound port event.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypePathsEvent

data class GetContextTypePathsQuery(private val profileCode: String) {
  internal fun toEvent() = GetContextTypePathsEvent(profileCode)
}
