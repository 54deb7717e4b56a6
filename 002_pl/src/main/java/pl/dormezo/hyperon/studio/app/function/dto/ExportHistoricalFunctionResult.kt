/*
 * Result of the historical export, holding the Path of the produced file.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import java.nio.file.Path

data class ExportHistoricalFunctionResult(val file: Path)
