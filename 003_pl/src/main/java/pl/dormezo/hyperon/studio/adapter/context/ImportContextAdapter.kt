/*
 * Hands an uploaded context stream and its target profile code to the importer wrapper, which
 * performs the whole import; this adapter adds no checks or transaction of its own.
 */
package pl.dormezo.hyperon.studio.adapter.context

import pl.dormezo.hyperon.studio.adapter.core.context.SandboxImporterWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextEvent
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextPort

class ImportContextAdapter(
        private val sandboxImporterWrapper: SandboxImporterWrapper
) : ImportContextPort {

    override fun handle(event: ImportContextEvent) {
        sandboxImporterWrapper.importContext(event.inputStream, event.profileCode)
    }
}
