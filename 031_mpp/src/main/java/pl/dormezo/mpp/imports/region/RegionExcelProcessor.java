package pl.dormezo.mpp.imports.region;

import java.util.OptionalInt;

import pl.dormezo.mpp.exception.rights.MissingProfileRightsException;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;

/**
 * Receives what RegionExcelReader reads from a regions workbook, row by row: regions, then their
 * versions, then the version schedule; failures of single rows are reported to onFailure. The
 * reader stops as soon as isInterrupted answers true.
 */
public interface RegionExcelProcessor {

    int processRegionAndGetId(RegionDto regionDto, String xlsSheetName, int xlsRowNumber) throws MissingProfileRightsException;

    /**
     * The id of the version saved, or empty when the version was not saved.
     */
    OptionalInt processVersionAndGetId(RegionVersionDto versionDto, String xlsSheetName, int xlsRowNumber);

    void processSchedule(RegionVersionScheduleDto scheduleDto, String xlsSheetName, int xlsRowNumber);

    void onFailure(String xlsSheetName, int xlsRowNumber, RegionExcelReader.RegionReaderErrorType errorType, Exception exc);

    boolean isInterrupted();
}
