/*
 * Query for one profile's domain definition; toEvent copies the code into a
 * GetDomainDefinitionEvent, callable only within this module.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionEvent

data class GetDomainDefinitionQuery(
		val profileCode: String
) {
	internal fun toEvent() = GetDomainDefinitionEvent(profileCode)
}
