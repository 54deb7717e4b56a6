package pl.dormezo.hyperon.studio.adapter.core.matrix

import java.io.ByteArrayInputStream

import org.springframework.web.multipart.MultipartFile

import pl.dormezo.hyperon.studio.adapter.core.common.FakeIntegerProgressListener
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.exception.MatrixImportErrorStudioException
import pl.dormezo.mpp.imports.GeneralImportStatus
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade
import pl.dormezo.mpp.imports.parameter.ParameterImportResult
import pl.dormezo.mpp.imports.parameter.configuration.EntriesFetchExecutorImportConfiguration
import pl.dormezo.mpp.imports.parameter.entry.executor.CsvEntriesImportExecutor
import pl.dormezo.mpp.imports.parameter.entry.executor.CsvEntriesImportExecutor.CsvProperties
import pl.dormezo.mpp.imports.parameter.entry.executor.ParameterEntryExcelImportService
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.service.DictionaryService

/**
 * An adapter class for importing CSV files into the Hyperon MP system.
 * Facilitates the process of importing parameter data from CSV files using MultipartFile and handles the conversion, validation, and import steps.
 *
 * @property parameterImportFacade The facade used for parameter import operations.
 * @property entryExcelImportService The service responsible for importing parameter entries from Excel.
 * @property dictionaryService Provides access to dictionaries.
 */
class FromCsvMatrixImporterAdapter(
    private val parameterImportFacade: ParameterImportFacade,
    private val entryExcelImportService: ParameterEntryExcelImportService,
    private val dictionaryService: DictionaryService
) {

    /**
     * Imports a parameter from a CSV file.
     *
     * @param file The CSV file to be imported.
     * @param parameterDto The parameter data transfer object containing metadata about the parameter to be imported.
     * @param delimiter The delimiter used in the CSV file.
     * @param profile The profile to use for import (can be null).
     * @throws MatrixImportErrorStudioException If the import result has an error status.
     */
    fun importParameter(file: MultipartFile, parameterDto: ParameterDto, delimiter: String, profile: Profile?) {
        // The file content is read through file.bytes here for the CSV stream and again in the
        // private overload. The executor receives both.
        val importResult = importParameter(
            csvProperties = CsvProperties(parameterDto.code, delimiter, ByteArrayInputStream(file.bytes)),
            file = file,
            parameterDto = parameterDto,
            profile = profile
        )
        // Only ERROR status throws. Every other status, including partial ones, returns without a
        // signal to the caller.
        if (importResult.importStatus == GeneralImportStatus.ERROR) {
            val errorMessages = importResult.getErrorMessages("\n")
            // If an ERROR result ever has null messages, the caller gets a NullPointerException
            // instead of MatrixImportErrorStudioException.
            throw MatrixImportErrorStudioException(errorMessages!!)
        }
    }

    private fun importParameter(
        csvProperties: CsvProperties,
        file: MultipartFile,
        parameterDto: ParameterDto,
        profile: Profile?
    ): ParameterImportResult {
        val fileBytes = file.bytes
        // A null profile passes a null profile code to the facade.
        return parameterImportFacade.importParameter(
            EntriesFetchExecutorImportConfiguration(createCsvEntriesExecutor(csvProperties, fileBytes), parameterDto),
            profile?.code,
        )
    }

    /**
     * All dictionaries are loaded again on every import, so each import sees the current
     * dictionaries. Progress goes to a FakeIntegerProgressListener rather than to a listener the
     * caller supplies.
     */
    private fun createCsvEntriesExecutor(csvProperties: CsvProperties, fileBytes: ByteArray): CsvEntriesImportExecutor {
        return CsvEntriesImportExecutor(
            csvProperties,
            FakeIntegerProgressListener(),
            entryExcelImportService,
            fileBytes,
            dictionaryService.findAllDictionaries()
        )
    }
}
