package pl.dormezo.hyperon.studio.app.function.dto

import java.nio.file.Path

/**
 * The exported archive, written to a temporary file.
 */
data class ExportManyFunction(val file: Path)
