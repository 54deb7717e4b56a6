/*
 * Declares one operation that turns an ExportHistoricalFunctionEvent into a filesystem Path.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import java.nio.file.Path

interface ExportHistoricalFunctionPort {
    fun handle(event: ExportHistoricalFunctionEvent): Path
}
