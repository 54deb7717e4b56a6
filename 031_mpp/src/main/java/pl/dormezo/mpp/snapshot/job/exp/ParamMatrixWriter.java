/*
 * Writes a parameter's value matrix as CSV: a comment row naming the parameter, a header row of
 * its unique level codes, and then one row per stored entry read from the repository. Each data
 * row is cut to as many columns as there are headers. Parameters with an external source, and
 * aliases, get no file at all.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import com.univocity.parsers.csv.CsvWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.dao.IAfterReadRowsAction;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.csv.CsvUtils;

class ParamMatrixWriter {

	private  static final String MATRIX_COMMENT = "matrix for parameter %s";

	private final ParameterEntryRepository parameterEntryRepository;

	ParamMatrixWriter(ParameterEntryRepository parameterEntryRepository) {
		this.parameterEntryRepository = parameterEntryRepository;
	}

	void write(Path matrixPath, final ParameterDto param) throws IOException {
		// Returns before any file is created, so these parameters leave nothing at matrixPath.
		if(param.isExternalSource() || param.isAlias()) {
			return;
		}

		try (BufferedWriter writer = Files.newBufferedWriter(PathUtils.createFile(matrixPath), StandardCharsets.UTF_8)) {
			CsvWriter csvWriter = CsvUtils.getCsvWriter(writer);
			final int levelsCount = writeHeader(csvWriter, param);

			// With no level codes only the comment row is written, and the repository is never
			// read.
			if(levelsCount > 0) {
				writeMatrix(csvWriter, param, levelsCount);
			}
		}
	}

	private int writeHeader(CsvWriter csvWriter, ParameterDto param) {
		final List<String> levelCodes = param.getUniqueCodesFromAllLevels();
		csvWriter.commentRow(String.format(MATRIX_COMMENT, param.getCode()));
		if (!levelCodes.isEmpty()) {
			csvWriter.writeHeaders(levelCodes);
		}
		// The number of header columns becomes the width limit for every data row.
		return levelCodes.size();
	}

	private void writeMatrix(final CsvWriter csvWriter, ParameterDto param, final int levelLimit) {
		// readRows hands entries over in batches to the callback, which writes each row at once
		// instead of collecting them.
		parameterEntryRepository.readRows(param, null, new IAfterReadRowsAction() {
			@Override
			public void rowsRead(List<ParameterEntry> buffer) {
				for (ParameterEntry paramEntry : buffer) {
					csvWriter.writeRow(limitLevels(paramEntry.getLevels(), levelLimit));
				}
			}
		}, false);
	}

	private static String[] limitLevels(String[] levels, int levelLimit) {
		// Keeps the first levelLimit values: 5 levels with a limit of 3 keep indices 0 to 2, and
		// an array shorter than the limit is padded with nulls.
		return Arrays.copyOfRange(levels, 0, levelLimit);
	}

}
