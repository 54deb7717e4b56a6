/*
 * Carries the profile code of an export query to the export port; from copies nothing else.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

import pl.dormezo.hyperon.studio.app.hdomain.dto.ExportDomainDefinitionQuery

data class ExportDomainDefinitionEvent(
    val profileCode: String
) {
    companion object {
        fun from(query: ExportDomainDefinitionQuery) = ExportDomainDefinitionEvent(query.profileCode)
    }
}
