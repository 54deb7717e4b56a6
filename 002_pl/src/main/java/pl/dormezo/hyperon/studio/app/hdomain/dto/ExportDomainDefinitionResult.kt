/*
 * Result of a domain definition export, holding the Path of the exported file.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import java.nio.file.Path

data class ExportDomainDefinitionResult(
		val file: Path
)
