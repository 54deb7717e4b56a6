/*
 * Builds a workbook with three sheets, holding the regions, their versions and their version
 * schedules, and writes it to a caller-owned stream. export fetches the regions for the profile
 * once. It then fills the sheets in a fixed order, advancing the progress listener after each, and
 * finally writes and disposes the inherited workBook. The version and schedule sheets query the
 * service once per region through the regionService field, which export sets first. Each writer
 * checks isCancelled before every data row and returns early, but export still moves on to the
 * next sheet and writes the file.
 */
package pl.dormezo.mpp.ui.region.export;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import pl.dormezo.mpp.exports.AbstractExcelExporter;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.DateUtil;

public class RegionExcelExporter extends AbstractExcelExporter {


	/**
	 * ExcelRegionToFileProcessor reports this as its position count, so it must equal the three
	 * nextFile calls in export.
	 */
	public static final int HOW_MANY_STEPS = 3;
	private RegionService regionService;


	/**
	 * Forms excel workbook based on regions data obtained from MP
	 */
	public void export(FileOutputStream out, RegionService regionService, String profile,
			ProgressListener progressListener) throws IOException {
		// This is stored so that writeRegionVersions and writeRegionSchedule, which receive only
		// the region list, can make their per-region service calls.
		this.regionService = regionService;

		List<RegionDto> regions = regionService.getAllRegions(profile);

		writeRegions(regions);
		progressListener.nextFile(Messages.message("region.excel.regionSheet"));

		writeRegionVersions(regions);
		progressListener.nextFile(Messages.message("region.excel.regionVersionSheet"));

		writeRegionSchedule(regions);
		progressListener.nextFile(Messages.message("region.excel.regionScheduleSheet"));

		try {
			// dispose runs in finally whether or not write throws. The stream itself is not closed
			// here, because the caller's try-with-resources owns it.
			workBook.write(out);
		} finally {
			workBook.dispose();
		}
	}


	private void writeRegions(List<RegionDto> regions) {
		Sheet sheet = workBook.createSheet(Messages.message("region.excel.regionSheet"));
		// The width is set for three columns, matching the three header cells below.
		initColumnsWidth(3, sheet);

		// Row 0 holds the headers, so data starts at row 1, and rowIndex keeps growing across all
		// regions on this one sheet.
		int rowIndex = 0;
		Row row = sheet.createRow(rowIndex++);

		int columnIndex = 0;

		createHeaderCell(columnIndex++, Messages.message("region.excel.regionSheet.profileCode"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionSheet.regionCode"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionSheet.regionDescription"), row);

		for (RegionDto region : regions) {
			// A cancelled export keeps the header and every row already written on this sheet.
			if (isCancelled()) {
				return;
			}

			// columnIndex is reset for every row, so each record starts at column 0.
			columnIndex = 0;

			row = sheet.createRow(rowIndex++);
			createDataCell(columnIndex++, region.getProfileCode(), row);
			createDataCell(columnIndex++, region.getCode(), row);
			createDataCell(columnIndex++, region.getDescription(), row);
		}
	}

	private void writeRegionVersions(List<RegionDto> regions) {
		Sheet sheet = workBook.createSheet(Messages.message("region.excel.regionVersionSheet"));
		initColumnsWidth(5, sheet);

		int rowIndex = 0;
		Row row = sheet.createRow(rowIndex++);

		int columnIndex = 0;

		createHeaderCell(columnIndex++, Messages.message("region.excel.regionVersionSheet.profileCode"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionVersionSheet.regionCode"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionVersionSheet.versionNumber"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionVersionSheet.versionDescription"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionVersionSheet.versionActive"), row);


		for (RegionDto region : regions) {
			// Each region adds one service call. Every version row repeats the region's profile
			// code and code, which keeps rows from different regions distinguishable on the shared
			// sheet, and an empty list adds no rows.
			List<RegionVersionDto> regionVersions = regionService.getRegionVersionToExport(region.getId());

			for (RegionVersionDto regionVersion : regionVersions) {
				if (isCancelled()) {
					return;
				}
				columnIndex = 0;

				row = sheet.createRow(rowIndex++);
				createDataCell(columnIndex++, region.getProfileCode(), row);
				createDataCell(columnIndex++, region.getCode(), row);
				createDataCell(columnIndex++, regionVersion.getNumber(), row);
				createDataCell(columnIndex++, regionVersion.getDescription(), row);
				// The boolean is written as the text "true" or "false" through string
				// concatenation.
				createDataCell(columnIndex++, regionVersion.isActive() + "", row);
			}
		}
	}


	private void writeRegionSchedule(List<RegionDto> regions) {
		Sheet sheet = workBook.createSheet(Messages.message("region.excel.regionScheduleSheet"));
		initColumnsWidth(5, sheet);

		int rowIndex = 0;
		Row row = sheet.createRow(rowIndex++);

		int columnIndex = 0;

		createHeaderCell(columnIndex++, Messages.message("region.excel.regionScheduleSheet.profileCode"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionScheduleSheet.regionCode"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionScheduleSheet.versionNumber"), row);
		createHeaderCell(columnIndex++, Messages.message("region.excel.regionScheduleSheet.validFrom"), row);

		for (RegionDto region : regions) {
			// The schedule rows are laid out like the version rows: one service call per region,
			// with profile code and region code repeated on each row.
			List<RegionVersionScheduleDto> regionSchedule = regionService.getRegionSchedule(region.getId());

			for (RegionVersionScheduleDto schedule : regionSchedule) {
				if (isCancelled()) {
					return;
				}
				columnIndex = 0;

				row = sheet.createRow(rowIndex++);
				createDataCell(columnIndex++, region.getProfileCode(), row);
				createDataCell(columnIndex++, region.getCode(), row);
				createDataCell(columnIndex++, schedule.getNumber(), row);
				// validFrom is written as text formatted by DateUtil.printTime, not as a
				// spreadsheet date cell.
				createDataCell(columnIndex++, DateUtil.printTime(schedule.getValidFrom()), row);
			}
		}
	}
}
