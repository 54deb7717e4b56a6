/*
 * Reads the uploaded CSV bytes with univocity and turns each data row into an array indexed by the
 * parameter's level order. It hands those rows to ParameterEntryExcelImportService and returns
 * that service's count. Before parsing, each level's type is checked against a fixed set of basic
 * type names and the codes of the dictionaries given at construction. The header maps each CSV
 * column to a level position, and cell values go to those positions.
 */
package pl.dormezo.mpp.imports.parameter.entry.executor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import lombok.Getter;

import pl.dormezo.mpp.dictionary.Dictionary;
import pl.dormezo.mpp.imports.parameter.excel.ParameterWorkbook;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Fills a parameter's matrix from a CSV file (UTF-8, the given delimiter). The first row names the
 * levels; its columns may come in any order and are matched to the parameter's levels by code. A
 * level the header does not name stays empty; a header column that names no level fails the
 * import, as does a level whose type is neither a basic type nor a dictionary.
 */
public class CsvEntriesImportExecutor implements ImportParameterEntriesExecutor {

    /**
     * Held in lower case; a level's type is lowered with Locale.ROOT before the lookup, so
     * "String" and "STRING" both pass.
     */
    private static final Set<String> BASIC_TYPES = new HashSet<>(Arrays.asList(
            "string", "integer", "number", "decimal", "boolean", "date", "datetime"));

    private final CsvProperties csvProperties;
    private final IntegerProgressListener progressListener;
    private final ParameterEntryExcelImportService entryImportService;
    private final byte[] fileBytes;
    /**
     * Lower-cased dictionary codes, filled once in the constructor and read by checkLevelTypes.
     */
    private final Set<String> dictionaryCodes = new HashSet<>();

    public CsvEntriesImportExecutor(CsvProperties csvProperties, IntegerProgressListener progressListener,
                                    ParameterEntryExcelImportService entryImportService, byte[] fileBytes,
                                    Collection<Dictionary> dictionaries) {
        this.csvProperties = csvProperties;
        this.progressListener = progressListener;
        this.entryImportService = entryImportService;
        this.fileBytes = fileBytes;
        // With a null collection the set stays empty, so only basic types pass the check.
        if (dictionaries != null) {
            dictionaries.forEach(dictionary -> dictionaryCodes.add(dictionary.getCode().toLowerCase(Locale.ROOT)));
        }
    }

    @Override
    public int importEntries(ParameterDto parameter) {
        // Runs before parsing, so a level of unknown type fails the import before any row is read.
        checkLevelTypes(parameter);
        // Level codes in the order each row must follow; a code's index in this list is its slot
        // in the row.
        List<String> levelCodes = ParameterWorkbook.levelCodes(parameter);
        CsvParser parser = new CsvParser(settings());
        List<String[]> records = parser.parseAll(new InputStreamReader(new ByteArrayInputStream(fileBytes), StandardCharsets.UTF_8));
        // An empty file returns 0 without calling the import service.
        if (records.isEmpty()) {
            return 0;
        }
        // Maps column index to level index: header "b,a" with levels [a, b] gives {1, 0}.
        int[] target = mapColumns(records.get(0), levelCodes);
        List<String[]> rows = new ArrayList<>(records.size() - 1);
        for (String[] record : records.subList(1, records.size())) {
            // Sized by the level count, not by the record's length; a slot whose level no column
            // names stays null.
            String[] row = new String[levelCodes.size()];
            // Cells past the header's width are dropped, and a short record leaves its remaining
            // slots null.
            for (int column = 0; column < record.length && column < target.length; column++) {
                row[target[column]] = record[column];
            }
            rows.add(row);
        }
        return entryImportService.importEntries(parameter, rows, progressListener);
    }

    private CsvParserSettings settings() {
        CsvParserSettings settings = new CsvParserSettings();
        String delimiter = csvProperties.getDelimiter();
        // Only the first character of the delimiter is used, and null or empty falls back to a
        // comma, so ";;" splits on ";".
        settings.getFormat().setDelimiter(delimiter == null || delimiter.isEmpty() ? ',' : delimiter.charAt(0));
        settings.setLineSeparatorDetectionEnabled(true);
        // Empty and missing cells both arrive as "", not null.
        settings.setEmptyValue("");
        settings.setNullValue("");
        // -1 lifts the parser's length limit per column, so long cell values are not rejected.
        settings.setMaxCharsPerColumn(-1);
        return settings;
    }

    private int[] mapColumns(String[] header, List<String> levelCodes) {
        int[] target = new int[header.length];
        for (int column = 0; column < header.length; column++) {
            // Header cells are trimmed, then matched to level codes case-sensitively; a null cell
            // maps to -1 and fails below. When two header cells name the same level, the later
            // column's value wins in each row.
            int level = header[column] == null ? -1 : levelCodes.indexOf(header[column].trim());
            if (level < 0) {
                throw new IllegalArgumentException("column " + header[column] + " names no level of parameter "
                        + csvProperties.getParameterCode());
            }
            target[column] = level;
        }
        return target;
    }

    private void checkLevelTypes(ParameterDto parameter) {
        for (ParameterLevelDto level : parameter.getAllLevels()) {
            // A missing type becomes "", which is in neither set, so such a level fails the check.
            String type = level.getType() == null ? "" : level.getType().toLowerCase(Locale.ROOT);
            if (!BASIC_TYPES.contains(type) && !dictionaryCodes.contains(type)) {
                throw new IllegalArgumentException("level " + level.getCode() + " of parameter " + parameter.getCode()
                        + " has unknown type " + level.getType());
            }
        }
    }

    /**
     * The parameter the CSV is meant for, the delimiter of its columns and the file as uploaded.
     */
    @Getter
    public static class CsvProperties {

        /**
         * Here it appears only in mapColumns' error message.
         */
        private final String parameterCode;
        private final String delimiter;
        private final InputStream inputStream;

        public CsvProperties(String parameterCode, String delimiter, InputStream inputStream) {
            this.parameterCode = parameterCode;
            this.delimiter = delimiter;
            this.inputStream = inputStream;
        }
    }
}
