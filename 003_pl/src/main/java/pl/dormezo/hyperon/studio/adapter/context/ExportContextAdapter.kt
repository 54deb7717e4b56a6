/*
 * Builds a downloadable export of a profile's context definition: the sandbox loader fetches the
 * definition, the pretty printer renders it as text, and handle encodes that text as UTF-8 bytes
 * inside the result.
 */
package pl.dormezo.hyperon.studio.adapter.context

import pl.dormezo.hyperon.persistence.config.DefinitionPrinter
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxLoader
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import org.springframework.util.StreamUtils
import pl.dormezo.hyperon.studio.app.context.dto.ExportContextResult
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextEvent
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextPort

class ExportContextAdapter(
        private val sandboxLoader: GmoSandboxLoader
) : ExportContextPort {

    /**
     * The whole definition is held in memory twice, first as a string and then as the byte array
     * copied out of the buffer.
     */
    override fun handle(event: ExportContextEvent): ExportContextResult {
        val outputStream = ByteArrayOutputStream()
        StreamUtils.copy(getDefinitionAsString(event), StandardCharsets.UTF_8, outputStream)
        return ExportContextResult(outputStream.toByteArray())
    }

    private fun getDefinitionAsString(event: ExportContextEvent): String {
        val definition = sandboxLoader.getDefinition(event.profileCode, true, false)
        val printer = DefinitionPrinter.prettyPrinter(definition)
        return printer.print()
    }

}
