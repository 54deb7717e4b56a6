/*
 * Output port that imports a definition from the event's stream and reports an ImportResult.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

interface ImportDomainDefinitionPort {
    fun handle(event: ImportDomainDefinitionEvent): ImportResult
}
