/*
 * Wraps the profile code of an export query into the event passed to the export port.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationQuery

data class ExportDomainConfigurationEvent(
    val profileCode: String
) {
    companion object {
        /**
         * Passed positionally because profileCode is the event's only field.
         */
        fun from(query: ExportDomainConfigurationQuery) = ExportDomainConfigurationEvent(query.profileCode)
    }
}
