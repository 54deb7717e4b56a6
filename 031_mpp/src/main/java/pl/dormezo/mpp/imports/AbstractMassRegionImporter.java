/*
 * Reads an .xlsx workbook whose first three sheets hold regions, region versions and version
 * schedules, each with a header row, and turns every data row into a DTO handed to RegionService.
 * The ids returned for regions and versions are kept in two maps keyed by code strings, and the
 * next sheet uses them to resolve its parent references, so the sheets must be processed in that
 * order. Each row's outcome goes into importStatus as a success or an error message, and a failing
 * row does not stop the others. Single files and zip entries take the same path through
 * importData.
 */
package pl.dormezo.mpp.imports;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.utils.Messages;

/**
 * Uniwersalny importer regionów.
 *
 */
public abstract class AbstractMassRegionImporter extends AbstractMassImporter {
    private final static Logger LOGGER = LoggerFactory.getLogger(AbstractMassRegionImporter.class);

    private RegionService regionService;
    /**
     * Maps the upper-cased profile code, a dash and the region code (e.g. "P1-R1") to the id
     * RegionService returned for a sheet 0 row. Only importRegion writes it and only
     * importRegionVersion reads it. It is never cleared here, so entries carry over to every later
     * file this instance imports, and a repeated key keeps the id of the later row.
     */
    private Map<String, Integer> savedRegionsIds = new HashMap<>();
    /**
     * Maps profile code, region code and version number, each as typed in sheet 1 and joined by
     * dashes, to a version id. Only versions for which the service returned a non-null id are
     * stored, and importRegionVersionSchedule looks them up by the same three raw cell texts.
     */
    private Map<String, Integer> savedNewRegionVersionsIds = new HashMap<>();

    /**
     * @param uploadedFilename nazwa uploadowanego pliku
     * @param regionService serwis obsługi regionów
     */
    public AbstractMassRegionImporter(String uploadedFilename, RegionService regionService, ImportResultHandler handler) {
        super(uploadedFilename, handler, AbstractImporter.ValidationLevel.GLOBAL);
        this.regionService = regionService;
    }

    /**
     * Obsługa wgranych plików excel.
     *
     * @param excel plik
     * @param fileName nazwa pliku
     */
    @Override
    protected void importActionZipEntry(InputStream excel, String fileName) throws IOException {
        importData(excel, fileName);
    }

    /**
     * Obsługa wgranych plików excel.
     *
     * @param excel plik
     * @param fileName nazwa pliku
     */
    @Override
    protected void importAction(InputStream excel, String fileName) throws IOException {
        importData(excel, fileName);
    }

    /**
     * Opens the stream as an .xlsx workbook and runs the three sheet importers in a fixed order,
     * because each later sheet resolves its rows through ids saved by the earlier one. An
     * IOException from reading the workbook propagates to the caller.
     */
    private void importData(InputStream excel, String fileName) throws IOException {
        XSSFWorkbook workbook = new XSSFWorkbook(excel);
        DataFormatter formatter = new DataFormatter();
        // An InterruptedException thrown by any sheet importer ends the whole import and skips the
        // remaining sheets; it is swallowed here, and the finally block still closes the workbook.
        try {
            importRegion(fileName, workbook, formatter);
            importRegionVersion(fileName, workbook, formatter);
            importRegionVersionSchedule(fileName, workbook, formatter);
        } catch (InterruptedException e) {
            // silent exit
        } finally {
            workbook.close();
        }
    }


    /**
     * Reads sheet 0, columns A to C, as profile code, region code and description. Missing cells
     * become empty strings, so every row yields exactly three values.
     */
    private void importRegion(String fileName, XSSFWorkbook workbook, DataFormatter formatter) throws InterruptedException {
        XSSFSheet sheet = workbook.getSheetAt(0);
        Iterator<Row> rowIterator = sheet.iterator();

        // Skips the header row. rowNo then counts data rows from 1, so the third physical row of a
        // sheet named Regions is reported as "Regions - 2".
        rowIterator.next();
        int rowNo = 0;
        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();
            String[] values = new String[3];
            for (int i = 0; i < values.length; i++) {
                Cell cell = row.getCell(i);
                if (cell == null) {
                    values[i] = "";
                } else {
                    values[i] = formatter.formatCellValue(cell);
                }
            }

            // import
            rowNo++;
            String rowId = sheet.getSheetName() + " - " + rowNo;


            RegionDto region = new RegionDto();
            // This upper-casing must match the lookup key built in importRegionVersion: profile
            // "p1" with code "R1" is stored under "P1-R1".
            region.setProfileCode(values[0].toUpperCase());
            region.setCode(values[1]);
            region.setDescription(values[2]);

            try {
                int id = regionService.importRegion(region);
                savedRegionsIds.put(region.getProfileCode() + "-" + region.getCode(), id);
                // Only the base name of the file is reported, so a zip entry "dir/a.xlsx" appears
                // as "a.xlsx".
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, true, ImportStatus.FileImportStatus.Phase.IMPORT));
            } catch (Exception e) {
                // A service failure is logged and recorded against this row with its message, and
                // the loop continues with the next row.
                LOGGER.error("region imports", e);
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, e.getMessage(), ImportStatus.FileImportStatus.Phase.IMPORT));
            }

            // Polled after each row, so an interruption takes effect only once the current row's
            // status has been recorded.
            if (importStatus.isInterrupted()) { // priorytet ma przerywanie
                throw new InterruptedException();
            }
        }
    }


    /**
     * Reads sheet 1, columns A to E: profile code, region code, version number, description and
     * active flag.
     */
    private void importRegionVersion(String fileName, XSSFWorkbook workbook, DataFormatter formatter) throws InterruptedException {
        XSSFSheet sheet = workbook.getSheetAt(1);
        Iterator<Row> rowIterator = sheet.iterator();

        rowIterator.next();
        int rowNo = 0;
        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();
            String[] values = new String[5];
            for (int i = 0; i < values.length; i++) {
                Cell cell = row.getCell(i);
                if (cell == null) {
                    values[i] = "";
                } else {
                    values[i] = formatter.formatCellValue(cell);
                }
            }

            // import
            rowNo++;
            String rowId = sheet.getSheetName() + " - " + rowNo;

            RegionVersionDto version = new RegionVersionDto();

            // The region must have been imported from sheet 0 in this same run. The profile code is
            // upper-cased as in sheet 0, the rest is matched exactly, e.g. key "P1-R1".
            Integer regionId = savedRegionsIds.get(values[0].toUpperCase() + "-" + values[1]);
            if (regionId == null) {
                // A row whose region was not imported earlier in this run is reported and skipped
                // without calling the service.
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, Messages.message("region.import.noRegionError", rowNo), ImportStatus.FileImportStatus.Phase.IMPORT));
                continue;
            }
            version.setRegionId(regionId);
            version.setNumber(values[2]);
            version.setDescription(values[3]);
            // parseBoolean returns true only for "true" in any letter case. A boolean cell
            // formatted as "TRUE" is therefore active, while empty, "1" or "yes" give false.
            version.setActive(Boolean.parseBoolean(values[4]));
            try {
                Integer id = regionService.importRegionVersion(version);
                // When the service returns null, the version is not stored, so schedule rows that
                // refer to it are later reported as having no region version.
                if (id != null) {
                    savedNewRegionVersionsIds.put(values[0] + "-" + values[1] + "-" + version.getNumber(), id);
                }
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, true, ImportStatus.FileImportStatus.Phase.IMPORT));
            } catch (Exception e) {
                LOGGER.error("region imports", e);
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, e.getMessage(), ImportStatus.FileImportStatus.Phase.IMPORT));
            }

            if (importStatus.isInterrupted()) { // priorytet ma przerywanie
                throw new InterruptedException();
            }
        }
    }

    /**
     * Reads sheet 2. Columns A to C identify the version and column D holds the valid-from date.
     */
    private void importRegionVersionSchedule(String fileName, XSSFWorkbook workbook, DataFormatter formatter) throws InterruptedException {
        XSSFSheet sheet = workbook.getSheetAt(2);
        Iterator<Row> rowIterator = sheet.iterator();

        rowIterator.next();
        int rowNo = 0;
        // Dates are parsed from the cell's formatted text, so a date cell displayed in another
        // pattern fails to parse and its row is reported as an incorrect date.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();
            String[] values = new String[5];
            for (int i = 0; i < values.length; i++) {
                Cell cell = row.getCell(i);
                if (cell == null) {
                    values[i] = "";
                } else {
                    values[i] = formatter.formatCellValue(cell);
                }
            }

            // import
            rowNo++;
            String rowId = sheet.getSheetName() + " - " + rowNo;
            try {
                RegionVersionScheduleDto version = new RegionVersionScheduleDto();

                // The key is built from the raw texts of columns A to C, in the same form that
                // importRegionVersion used when storing it.
                Integer regionId = savedNewRegionVersionsIds.get(values[0] + "-" + values[1] + "-" + values[2]);
                if (regionId == null) {
                    importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, Messages.message("region.import.noRegionVersionError", rowNo), ImportStatus.FileImportStatus.Phase.IMPORT));
                    continue;
                }
                version.setRegionVersionId(regionId);
                try {
                    version.setValidFrom(formater.parse(values[3]));
                } catch (ParseException e) {
                    LOGGER.error("region imports", e);
                    importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, Messages.message("region.import.incorrectDate", rowNo), ImportStatus.FileImportStatus.Phase.IMPORT));
                    continue;
                }
                // Reached only with a resolved version id and a parsed date. An exception thrown
                // by saveSchedule is recorded by the outer catch.
                regionService.saveSchedule(version);
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, true, ImportStatus.FileImportStatus.Phase.IMPORT));
            } catch (Exception e) {
                LOGGER.error("region imports", e);
                importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), rowId, e.getMessage(), ImportStatus.FileImportStatus.Phase.IMPORT));
            }

            if (importStatus.isInterrupted()) { // priorytet ma przerywanie
                throw new InterruptedException();
            }
        }
    }

}
