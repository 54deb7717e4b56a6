package pl.dormezo.mpp.imports.parameter.excel;

/**
 * Imports the parameter workbooks of an uploaded zip.
 */
public interface ExcelZipFileParameterService {

    /**
     * Imports one parameter read from a workbook of the zip; an alias whose master does not exist
     * is not imported.
     */
    void importParameter(ParameterExcelDataExtractor.ExtractedParameter extracted, ExcelImportProperties properties,
                         String fileName, String profileCode);
}
