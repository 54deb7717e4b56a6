/*
 * Accepts a region workbook for import only when its first three sheets look like the region
 * export, and forwards the import's progress to a listener. incorrectFileFormat opens the upload
 * as .xlsx and reads the first row of sheets 0 to 2. It passes each to invalidFormat, which
 * compares the sheet name and the first header cell against the accepted message variants. A
 * mismatch or read error is recorded in importStatus as a validation error. The status methods use
 * progressListener directly, so setProgressListener must be called before them.
 */
package pl.dormezo.mpp.ui.region.imports;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.AbstractMassRegionImporter;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;

public class MassRegionImporter extends AbstractMassRegionImporter implements MassImporter {

	private static final Logger LOGGER = LoggerFactory.getLogger(MassRegionImporter.class);

	private ProgressListener progressListener;

	public MassRegionImporter(String uploadedFilename, RegionService regionService, ImportResultHandler importResultHandler) {
		super(uploadedFilename, regionService, importResultHandler);
	}

	@Override
	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	public boolean isDetailProgressActive() {
		// Detail progress is reported as inactive, which matches setDetailProgressListener
		// ignoring its argument.
		return false;
	}

	@Override
	public void setDetailProgressListener(IntegerProgressListener integerProgressListener) {
		// not implemented
	}

	@Override
	public boolean showFinishResults() {
		return true;
	}

	@Override
	public String getObjectHeader() {
		// This returns a message key, not translated text.
		return "region.import.result.position";
	}

	@Override
	protected boolean incorrectFileFormat(InputStream inputStream, String filePath) {
		try (XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {
			DataFormatter formatter = new DataFormatter();
			// Sheets 0, 1 and 2 are checked in the order the exporter writes them: regions,
			// versions, schedule.
			for (int i = 0; i < 3; i++) {
				// A missing sheet gives a null sheet and then a null row, so a workbook with fewer
				// than three sheets, or an empty sheet, is reported as incorrect format instead of
				// throwing.
				XSSFSheet sheet = i < workbook.getNumberOfSheets() ? workbook.getSheetAt(i) : null;
				Iterator<Row> iterator = sheet == null ? null : sheet.iterator();
				Row row = iterator == null || !iterator.hasNext() ? null : iterator.next();
				// Only the first row is examined, and the null check short-circuits so that
				// invalidFormat never receives a null row.
				if (row == null || invalidFormat(formatter, sheet, row, i)) {
					importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(filePath),
							Messages.message("import.incorrectFileFormat"),
							false, ImportStatus.FileImportStatus.Phase.VALIDATION,
							ImportStatus.FileImportStatus.Status.ERROR));
					// Returning at the first bad sheet means one status entry at most is added per
					// file.
					return true;
				}
			}
			// false means the format is correct, because the method answers whether the file is
			// incorrect.
			return false;
		} catch (IOException e) {
			LOGGER.error("region imports", e);
			importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(filePath),
					Messages.message("import.fileError"), false,
					ImportStatus.FileImportStatus.Phase.VALIDATION, ImportStatus.FileImportStatus.Status.ERROR));
			// A failure to open or read the workbook also rejects the file, but with the
			// file-error message instead of the format message.
			return true;
		}
	}

	@Override
	protected void updateStatus(String fileName, int validFiles) {
		progressListener.nextFile(fileName, validFiles);
	}

	@Override
	protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String currentFileName) {
		progressListener.nextFile(Messages.message("import.validationStatus", FilenameUtils.getName(currentFileName), activeFile, howManyEntries));
	}

	private boolean invalidFormat(DataFormatter formatter, XSSFSheet sheet, Row row, int sheetNumber) {
		// For each sheet index, the sheet name must be in the collection from
		// Messages.multiMessage for that sheet's title, and cell A1's formatted text must be in
		// the collection for its profile-code header. For example, sheet 1 is checked against the
		// version-sheet keys. The default branch handles sheet 0.
		switch (sheetNumber) {
			case 1:
				return !Messages.multiMessage("region.excel.regionVersionSheet")
						.contains(sheet.getSheetName())
						|| !Messages.multiMessage("region.excel.regionVersionSheet.profileCode")
						.contains(formatter.formatCellValue(row.getCell(0)));
			case 2:
				return !Messages.multiMessage("region.excel.regionScheduleSheet")
						.contains(sheet.getSheetName())
						|| !Messages.multiMessage("region.excel.regionScheduleSheet.profileCode")
						.contains(formatter.formatCellValue(row.getCell(0)));
			default:
				return !Messages.multiMessage("region.excel.regionSheet")
						.contains(sheet.getSheetName())
						|| !Messages.multiMessage("region.excel.regionSheet.profileCode")
						.contains(formatter.formatCellValue(row.getCell(0)));
		}
	}
}
