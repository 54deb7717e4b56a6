/*
 * Holds the importer of the latest upload so its status can be read after processing. Each call to
 * processUploadedFile replaces the previous importer.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.mpp.imports.ImportStatus
import pl.dormezo.mpp.imports.function.FunctionImportFacade
import pl.dormezo.mpp.superpack.imports.ImportTagUtils

class MassFunctionImporterWrapper(
    private val regionServiceWrapper: RegionServiceWrapper,
    private val functionImportFacade: FunctionImportFacade,
    private val importTagUtils: ImportTagUtils
) {
    private var massFunctionImporter: MassFunctionImporter? = null

    fun processUploadedFile(fileName: String, profileCode: String?) {
        // The importer is stored before it runs, so its status stays readable even when processing
        // throws.
        massFunctionImporter = MassFunctionImporter(fileName, regionServiceWrapper, functionImportFacade, importTagUtils, profileCode)
        massFunctionImporter!!.processUploadedFile()
    }

    fun getUploadResult(): ImportStatus {
        // Calling this before any upload throws NullPointerException through the !! operator.
        return massFunctionImporter!!.getImportStatus()
    }
}
