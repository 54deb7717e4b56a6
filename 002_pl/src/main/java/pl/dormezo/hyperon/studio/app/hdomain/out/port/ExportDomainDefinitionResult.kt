package pl.dormezo.hyperon.studio.app.hdomain.out.port

import java.nio.file.Path

/**
 * The exported definition, written to a file of its own temporary directory.
 */
data class ExportDomainDefinitionResult(
    val file: Path
)
