/*
 * Requests an export of the domain definition for one profile code.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

data class ExportDomainDefinitionQuery(
		val profileCode: String
)
