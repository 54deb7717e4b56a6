/*
 * Imports functions from an uploaded zip archive and records one outcome per function in the
 * inherited import status. The public entry point handles only names ending in ".zip". For those,
 * it runs the base-class zip validation and then processes the archive. Processing turns the
 * archive's entries into FunctionDto objects, using the profile's regions and the user's active
 * versions. It hands them to the import facade in one batch and maps each result back to its
 * source file through the function code. Several per-entry hooks of the base class are left empty
 * because the batch path does the work instead.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.UnprocessableEntityException
import pl.dormezo.mpp.exception.rights.MissingRightsException
import pl.dormezo.mpp.imports.AbstractImporter
import pl.dormezo.mpp.imports.AbstractMassImporter
import pl.dormezo.mpp.imports.GeneralImportStatus
import pl.dormezo.mpp.imports.ImportResultHandler
import pl.dormezo.mpp.imports.ImportStatus
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus
import pl.dormezo.mpp.imports.function.FunctionImportFacade
import pl.dormezo.mpp.imports.function.FunctionImportResult
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.superpack.imports.ImportTagUtils
import pl.dormezo.mpp.superpack.imports.function.FunctionDeserializer
import pl.dormezo.mpp.superpack.imports.function.FunctionFileFormatValidator

class MassFunctionImporter(
    private val uploadedFilename: String,
    private val regionService: RegionServiceWrapper,
    private val functionImportFacade: FunctionImportFacade,
    private val importTagUtils: ImportTagUtils,
    private val profileCode: String?
) : AbstractMassImporter(
    uploadedFilename,
    ImportResultHandler {},
    AbstractImporter.ValidationLevel.GLOBAL
) {

    fun getImportStatus(): ImportStatus {
        return importStatus
    }

    @Throws(UnprocessableEntityException::class)
    fun processUploadedFile() {
        try {
            validateAndProcess()
            // The import is marked finished only when validation and processing return normally.
            // On any failure the status stays unfinished.
            importStatus.isFinished = true
        } catch (t: Throwable) {
            // Catching Throwable means errors as well as exceptions are rethrown as
            // UnprocessableEntityException, carrying the uploaded filename and the original cause.
            throw UnprocessableEntityException(uploadedFilename, t)
        }
    }

    // Only ".xlsx" names are passed to the validator, which also receives importStatus. For them
    // the validator's result is returned as is. Every other name yields false.
    override fun isIncorrectFileFormat(stream: InputStream, filename: String): Boolean {
        if (filename.endsWith(".xlsx")) {
            return FunctionFileFormatValidator().isValidFormat(stream, filename, importStatus)
        }

        return false
    }

    override fun updateStatusDuringValidation(activeFile: Int, howManyEntries: Int, filename: String?) {
        // NOOP
    }

    override fun updateImportStatus(fileName: String?, totalCount: Int) {
        // NOOP
    }

    override fun importData(filename: String?) {
        // NOOP
    }

    @Throws(IOException::class)
    override fun processZipFile() {
        // The use block closes the archive even if deserialization or the facade call throws.
        ZipFile(uploadedFilename).use { zipFile ->
            val extractedFunctionsWrapper = getFunctionsFromZipFile(zipFile)
            // The facade gets the whole list in one call. Each result it returns is turned into
            // one file status.
            functionImportFacade.importFunctions(extractedFunctionsWrapper.extractedFunctions, profileCode)
                .forEach { checkImportResult(extractedFunctionsWrapper.functionCodeToFileNameMapping, it) }
        }
    }

    override fun importDataFromZipEntry(zipFile: ZipFile?, entry: ZipEntry?, fileNameWithPath: String?) {
        // NOOP
    }

    @Throws(IOException::class, MissingRightsException::class)
    private fun validateAndProcess() {
        // Any other upload name skips all work, yet processUploadedFile still marks the import
        // finished.
        if (uploadedFilename.endsWith(".zip")) {
            validateAndProcessZip()
        }
    }

    @Throws(IOException::class, MissingRightsException::class)
    private fun validateAndProcessZip() {
        // processZipFile and postProcessZipFile run only when the inherited validatedZip check
        // returns true, and in that order.
        if (validatedZip()) {
            processZipFile()
            postProcessZipFile()
        }
    }

    private fun getFunctionsFromZipFile(zipFile: ZipFile): ExtractedFunctionsWrapper {
        return wrapFunctions(deserializeFunctions(zipFile))
    }

    private fun deserializeFunctions(zipFile: ZipFile): Map<String, FunctionDto> {
        // Active versions are fetched even when profileCode is null. Regions fall back to an empty
        // list when profileCode is null or the service returns null.
        val activeVersions = regionService.getUserActiveVersions(profileCode)
        val regions = if (profileCode != null) regionService.getAllRegionsForProfile(profileCode) ?: emptyList() else emptyList()
        return FunctionDeserializer(regions, activeVersions, importTagUtils).deserialize(zipFile, importStatus)
    }

    private fun wrapFunctions(fileNameToFunction: Map<String, FunctionDto>): ExtractedFunctionsWrapper {
        val wrapper = ExtractedFunctionsWrapper()
        // The deserializer's map is keyed by file name, so each entry pairs a file with the
        // function read from it.
        fileNameToFunction.forEach { (key, value) -> wrapper.add(key, value) }
        return wrapper
    }

    private fun checkImportResult(functionCodeToFileName: Map<String, String>, result: FunctionImportResult) {
        // The executed counter grows once per facade result, whatever that result's status.
        importStatus.incrementHowManyExecuted()
        // The file name is null when the result's code matches no extracted function.
        val fileName = functionCodeToFileName[result.functionCode]
        // OK, SKIP and WARNING map to their own file statuses. Every other status is recorded as a
        // failed import with the result message.
        val status = when (result.importStatus) {
            GeneralImportStatus.OK -> FileImportStatus.createDoneImport(fileName, result.functionCode)
            GeneralImportStatus.SKIP -> FileImportStatus.createSkipped(fileName, result.functionCode, result.message)
            GeneralImportStatus.WARNING -> FileImportStatus.createWarningImport(fileName, result.functionCode, result.message)
            else -> FileImportStatus.createFailedImport(fileName, result.functionCode, result.message)
        }
        importStatus.addFileStatus(status)
    }

    // Entries ending in ".groovy", ".js" or ".xlsx" are accepted, plus any suffixes the caller
    // adds.
    protected override fun getCorrectSuffixes(additionalSuffixes: Set<String>): Set<String> {
        val correctSuffixes = HashSet<String>()
        correctSuffixes.add(".groovy")
        correctSuffixes.add(".js")
        correctSuffixes.add(".xlsx")
        correctSuffixes.addAll(additionalSuffixes)
        return correctSuffixes
    }

    // Keeps the functions in insertion order for the facade, next to a lookup from function code
    // back to file name.
    private data class ExtractedFunctionsWrapper(
        val extractedFunctions: MutableList<FunctionDto> = ArrayList(),
        val functionCodeToFileNameMapping: MutableMap<String, String> = LinkedHashMap()
    ) {
        fun add(fileName: String, function: FunctionDto) {
            extractedFunctions.add(function)
            // When two files hold the same code, both functions stay in the list but the mapping
            // keeps only the later file. For example, a.groovy then b.js, both with code F, both
            // report file b.js.
            functionCodeToFileNameMapping[function.code] = fileName
        }
    }
}
