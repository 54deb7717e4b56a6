/*
 * Wraps the domain ImportResult of a domain configuration import for the application layer.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

data class ImportDomainConfigurationResult(
    val importResult: ImportResult
)
