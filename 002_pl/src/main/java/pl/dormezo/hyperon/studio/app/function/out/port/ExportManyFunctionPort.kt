/*
 * Declares one operation that turns an ExportManyFunctionEvent into a single filesystem Path.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import java.nio.file.Path

interface ExportManyFunctionPort {
    fun handle(event: ExportManyFunctionEvent): Path
}
