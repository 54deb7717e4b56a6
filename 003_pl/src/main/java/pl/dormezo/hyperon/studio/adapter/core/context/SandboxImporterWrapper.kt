/*
 * Reads the whole stream as text and parses it into a BundleDef. It then asks SandboxImporter to
 * prepare actions for the given profile and saves them only when there are any.
 */
package pl.dormezo.hyperon.studio.adapter.core.context

import pl.dormezo.hyperon.persistence.config.DefinitionParser
import pl.dormezo.hyperon.persistence.model.def.BundleDef
import java.io.InputStream
import pl.dormezo.hyperon.studio.app.exception.IncorrectContextDefinitionFileContentStudioException
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter

/**
 * Imports a context definition read from a stream. Studio parses the definition and passes it
 * forward to mpp, which saves it.
 */
class SandboxImporterWrapper(private val sandboxImporter: SandboxImporter) {

    fun importContext(inputStream: InputStream, profileCode: String) {
        val bundleDef: BundleDef = readContextDef(inputStream)
        saveContextDef(bundleDef, profileCode)
    }

    private fun readContextDef(inputStream: InputStream): BundleDef {
        // use closes the reader, and with it the stream, even when reading fails. The text is
        // decoded as UTF-8 and kept in memory as a whole.
        val definition = inputStream.bufferedReader().use { it.readText() }
        val definitionParser = DefinitionParser(definition)
        // Any throwable from parse is passed into
        // IncorrectContextDefinitionFileContentStudioException.
        return definitionParser.runCatching { parse() }
            .getOrElse { throw IncorrectContextDefinitionFileContentStudioException(it) }
    }

    private fun saveContextDef(definition: BundleDef, profileCode: String) {
        val actions = sandboxImporter.prepare(definition, profileCode)
        // When prepare yields no actions, nothing is saved and the import returns quietly.
        if (actions.hasActions()) {
            sandboxImporter.save(actions)
        }
    }
}
