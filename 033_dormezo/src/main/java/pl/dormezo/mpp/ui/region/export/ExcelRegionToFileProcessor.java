/*
 * Writes the region export to a timestamped .xlsx file in the given temporary directory and
 * returns that file's name. createReportAsFile opens the output stream and hands it, with the
 * region service, profile and progress listener, to a new RegionExcelExporter. howManyPositions
 * reports that exporter's step count, which lets the caller size its progress display.
 */
package pl.dormezo.mpp.ui.region.export;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.exports.processor.AbstractReportToFileProcessor;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.region.RegionService;

public class ExcelRegionToFileProcessor extends AbstractReportToFileProcessor {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(ExcelRegionToFileProcessor.class);

	private String profile;
	private RegionService regionService;

	public ExcelRegionToFileProcessor(String profile, RegionService regionService) {
		this.profile = profile;
		this.regionService = regionService;
	}

	@Override
	public List<String> createReportAsFile(String tempFilesPath,
			ProgressListener progressListener)
			throws FileNotFoundException, IOException, InterruptedException {
		LOGGER.info("regions export");

		List<String> createdFiles = new ArrayList<>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss_SSS");
		// The name is "regions-", then the profile and a dash when the profile is non-null, then a
		// timestamp down to milliseconds. tempFilesPath is joined by plain concatenation, so it
		// must already end with a path separator.
		String filename = "regions-" + (profile == null ? "" : profile + "-") + sdf.format(new Date()) + ".xlsx";
		try (FileOutputStream out = new FileOutputStream(new File(tempFilesPath + filename))) {

			LOGGER.info("adding file: " + filename);
			// The exporter is kept in the inherited field, and the cast is needed because export
			// is declared only on RegionExcelExporter.
			exporter = new RegionExcelExporter();
			((RegionExcelExporter) exporter).export(out, regionService, profile, progressListener);
		}
		// This is reached only when export did not throw, after the stream is closed, and only the
		// bare file name is returned, not the full path.
		createdFiles.add(filename);


		return createdFiles;
	}

	@Override
	public int howManyPositions() {
		// This must match the number of nextFile calls made in RegionExcelExporter.export.
		return RegionExcelExporter.HOW_MANY_STEPS;
	}
}
