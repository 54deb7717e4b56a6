/*
 * Exports a profile's domain definition to an XML file in a newly created temporary directory and
 * returns that file's path. handle builds a DomainDefinitionExporter, asks it for the file name,
 * resolves that name inside the temporary directory, then runs the export to the resulting path.
 * The name has to be read before the export runs, because the target path is built from it.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import java.nio.file.Paths
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainExportImportServiceWrapper
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ExportDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ExportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ExportDomainDefinitionResult
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService
import pl.dormezo.mpp.exports.MassExporter
import pl.dormezo.mpp.exports.processor.DomainToXMLFileProcessor
import pl.dormezo.mpp.imports.FakeProgressListener
import pl.dormezo.mpp.utils.BasicExporter

class ExportDomainDefinitionAdapter(private val domainExportImportServiceWrapper: DomainExportImportServiceWrapper) : ExportDomainDefinitionPort {

    override fun handle(event: ExportDomainDefinitionEvent): ExportDomainDefinitionResult {
        val exporter = DomainDefinitionExporter(domainExportImportServiceWrapper, event.profileCode)
        val path = createTempFilePath(exporter.getFileName())
        exporter.export(path)
        return ExportDomainDefinitionResult(Paths.get(path))
    }

    /**
     * Each call creates a new temporary working directory, so two exports never write into the
     * same directory.
     */
    private fun createTempFilePath(fileName: String): String {
        val temporaryWorkingDirectory = TemporaryDirectoryService.createTemporaryWorkingDirectory()
        return temporaryWorkingDirectory.resolve(fileName).toString()
    }

    /**
     * Builds one DomainToXMLFileProcessor for the profile and registers it with a MassExporter set
     * to XML, so the file name and the exported content both come from the same processor.
     */
    private class DomainDefinitionExporter(domainExportImportServiceWrapper: DomainExportImportServiceWrapper, private val profileCode: String) {

        private val processor = DomainToXMLFileProcessor(domainExportImportServiceWrapper.instance, profileCode)

        private val massExporter: MassExporter = MassExporter(BasicExporter.FileType.XML).apply {
            progressListener = FakeProgressListener()
        }.addExcelToZipProcessor(processor)

        /**
         * Throws NullPointerException if the processor reports no file name.
         */
        fun getFileName(): String = processor.fileName!!

        /**
         * The profile code is passed here as well as to the processor's constructor.
         */
        fun export(path: String) {
            massExporter.export(path, profileCode)
        }
    }
}
