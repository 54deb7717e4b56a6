/*
 * Reads a region workbook in XLSX format and passes each row to a RegionExcelProcessor. The three
 * sheets are read by position in a fixed order (regions, versions, schedules), since each sheet
 * refers to ids from the one before it. Region rows fill a map from profile and region code to
 * region id, and version rows look their region up there. Version rows then fill a map keyed by
 * profile, region and version number, which schedule rows look up. Both maps are instance fields,
 * so they persist across loadData calls.
 */
package pl.dormezo.mpp.imports.region;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import pl.dormezo.functional.ThrowingBiConsumer;
import pl.dormezo.mpp.exception.rights.MissingProfileRightsException;
import pl.dormezo.mpp.imports.ExcelUtils;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;

public class RegionExcelReader {

    private static final int REGIONS_SHEET_INDEX = 0;
    private static final int VERSIONS_SHEET_INDEX = 1;
    private static final int SCHEDULES_SHEET_INDEX = 2;

    private static final String IDENTIFIER_SEPARATOR = "-";

    public enum RegionReaderErrorType {
        EXCEPTION, MISSING_REGION, MISSING_VERSION, INCORRECT_SCHEDULE_DATE
    }

    /**
     * Maps the key PROFILE-regionCode to a region id, e.g. profile abc and region R1 give ABC-R1;
     * only regions saved without an exception get an entry.
     */
    private Map<String, Integer> savedRegionsIds = new HashMap<>();
    /**
     * Maps PROFILE-regionCode-versionNumber to a version id; only versions for which the processor
     * returned an id are stored, and a repeated key keeps the last id.
     */
    private Map<String, Integer> savedNewRegionVersionsIds = new HashMap<>();
    private final DataFormatter formatter = new DataFormatter();
    /**
     * Schedule dates in the fourth column must use this pattern.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    void loadData(@NotNull InputStream xlsInputStream, @NotNull RegionExcelProcessor processor) throws IOException, MissingProfileRightsException {
        // The workbook is closed on exit, whether the sheets finish, an interruption returns
        // early, or an exception propagates.
        try (XSSFWorkbook workbook = new XSSFWorkbook(xlsInputStream)) {

            if (processor.isInterrupted()) return;
            processSheet(processor, workbook.getSheetAt(REGIONS_SHEET_INDEX), this::loadRegion);
            if (processor.isInterrupted()) return;
            processSheet(processor, workbook.getSheetAt(VERSIONS_SHEET_INDEX), this::loadVersion);
            if (processor.isInterrupted()) return;
            processSheet(processor, workbook.getSheetAt(SCHEDULES_SHEET_INDEX), this::loadSchedule);
        }
    }

    /**
     * Procesor arkusza
     * @param sheet
     */
    private void processSheet(RegionExcelProcessor processor, XSSFSheet sheet, ThrowingBiConsumer<RegionExcelProcessor, Row, MissingProfileRightsException> rowProcessor)
            throws MissingProfileRightsException {
        Iterator<Row> rowIterator = sheet.iterator();
        // The first row of every sheet is a header and is skipped, so each sheet must contain at
        // least that row.
        rowIterator.next();

        while (!processor.isInterrupted() && rowIterator.hasNext()) {
            rowProcessor.accept(processor, rowIterator.next());
        }
    }

    private void loadRegion(RegionExcelProcessor processor, Row from) throws MissingProfileRightsException {
        String[] values = readNValuesFrom(3, from);

        RegionDto region = new RegionDto(values[1]);
        // The region key uses the upper-cased profile code. Version and schedule rows upper-case
        // the profile code as well, so they match whatever its letter case.
        region.setProfileCode(values[0].toUpperCase());
        region.setDescription(values[2]);

        // POI row indexes are zero-based; adding one gives the number shown in the spreadsheet, so
        // the first data row reports 2.
        int rowNo = from.getRowNum() + 1;
        String sheetName = from.getSheet().getSheetName();

        try {
            int id = processor.processRegionAndGetId(region, sheetName, rowNo);
            savedRegionsIds.put(getRegionIdentifier(region.getProfileCode(), region.getCode()), id);
        } catch (MissingProfileRightsException e) {
            throw e;
        } catch (Exception e) {
            processor.onFailure(sheetName, rowNo, RegionReaderErrorType.EXCEPTION, e);
        }
    }

    private void loadVersion(RegionExcelProcessor processor, Row from) {
        String[] values = readNValuesFrom(5, from);

        int rowNo = from.getRowNum() + 1;
        String sheetName = from.getSheet().getSheetName();

        // The profile code is upper-cased to match region keys, while the region code must match
        // exactly as written.
        String profileCode = values[0].toUpperCase();
        String regionCode = values[1];

        Integer regionId = savedRegionsIds.get(getRegionIdentifier(profileCode, regionCode));

        if (regionId == null) {
            // No region was saved under this key, so the version is not sent to the processor and
            // no exception is passed.
            processor.onFailure(sheetName, rowNo, RegionReaderErrorType.MISSING_REGION, null);
        } else {
            RegionVersionDto version = new RegionVersionDto();
            version.setRegionId(regionId);
            version.setRegionCode(regionCode);
            version.setNumber(values[2]);
            version.setDescription(values[3]);
            // Boolean.parseBoolean yields true only for the text true in any letter case; any
            // other text, including an empty cell, means inactive.
            version.setActive(Boolean.parseBoolean(values[4]));

            try {
                // Only a present id is recorded, e.g. under ABC-R1-3 for version number 3 of
                // region R1.
                processor.processVersionAndGetId(version, sheetName, rowNo).ifPresent(id -> {
                    Integer previousId = savedNewRegionVersionsIds.put(createVersionIdentifier(profileCode, regionCode, version.getNumber()), id);
                });
            } catch (Exception e) {
                processor.onFailure(sheetName, rowNo, RegionReaderErrorType.EXCEPTION, e);
            }
        }
    }

    private String getRegionIdentifier(String profileCode, String regionCode) {
        return profileCode + IDENTIFIER_SEPARATOR + regionCode;
    }

    private String createVersionIdentifier(String profileCode, String regionCode, String versionNumber) {
        return profileCode + IDENTIFIER_SEPARATOR + regionCode + IDENTIFIER_SEPARATOR + versionNumber;
    }

    private void loadSchedule(RegionExcelProcessor processor, Row from) {
        String[] values = readNValuesFrom(4, from);

        int rowNo = from.getRowNum() + 1;
        String sheetName = from.getSheet().getSheetName();
        try {
            RegionVersionScheduleDto scheduleEntry = new RegionVersionScheduleDto();

            // Columns are profile code, region code, version number and date; only versions
            // recorded earlier, in this load or a previous one, are found.
            Integer versionId = savedNewRegionVersionsIds.get(
                    createVersionIdentifier(values[0].toUpperCase(), values[1], values[2]));

            if (versionId == null) {
                processor.onFailure(sheetName, rowNo, RegionReaderErrorType.MISSING_VERSION, null);
            } else {
                scheduleEntry.setRegionVersionId(versionId);

                try {
                    scheduleEntry.setValidFrom(dateFormatter.parse(values[3]));
                } catch (ParseException e1) {
                    // A bad date is reported as INCORRECT_SCHEDULE_DATE, and returning skips
                    // processSchedule for this row.
                    processor.onFailure(sheetName, rowNo, RegionReaderErrorType.INCORRECT_SCHEDULE_DATE, e1);
                    return;
                }

                processor.processSchedule(scheduleEntry, sheetName, rowNo);
            }
        } catch (Exception e) {
            // Any other failure, including one thrown by processSchedule, is reported as
            // EXCEPTION.
            processor.onFailure(sheetName, rowNo, RegionReaderErrorType.EXCEPTION, e);
        }
    }

    private String[] readNValuesFrom(int n, Row row) {
        // Reads n cell values from the row as text through ExcelUtils, using the shared
        // DataFormatter.
        return ExcelUtils.extractAndFormatCellValues(n, row, formatter);
    }
}
