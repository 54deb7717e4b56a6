/*
 * Holds an optional profile code, and toEvent passes it unchanged, null included, into a
 * GetUserDefinedTypesEvent.
 */
package pl.dormezo.hyperon.studio.app.dictionary.dto

import pl.dormezo.hyperon.studio.app.dictionary.out.GetUserDefinedTypesEvent

class GetDictionaryQuery(
    val profileCode: String?
) {
    fun toEvent() = GetUserDefinedTypesEvent(profileCode)
}
