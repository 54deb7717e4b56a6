/*
 * Wraps the ImportResult of a domain definition import.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

data class ImportDomainDefinitionResult(
    val importResult: ImportResult
)
