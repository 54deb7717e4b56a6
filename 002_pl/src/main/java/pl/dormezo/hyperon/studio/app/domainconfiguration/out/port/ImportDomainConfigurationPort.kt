/*
 * Outgoing port that runs the import and returns the ImportResult of that import.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

interface ImportDomainConfigurationPort {
    fun handle(event: ImportDomainConfigurationEvent): ImportResult
}
