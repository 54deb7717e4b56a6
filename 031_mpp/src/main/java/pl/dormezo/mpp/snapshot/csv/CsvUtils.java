package pl.dormezo.mpp.snapshot.csv;

import java.io.Writer;

import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;
import com.univocity.parsers.csv.CsvWriter;
import com.univocity.parsers.csv.CsvWriterSettings;

/**
 * The CSV format of the matrices in a snapshot: comma separated, double quotes, lines starting
 * with '#' are comments, the first row names the levels. Empty values and nulls are kept apart:
 * an empty value is written quoted ("") and a null as nothing.
 */
public final class CsvUtils {

    public static final char COMMENT = '#';
    public static final char DELIMITER = ',';
    public static final char QUOTE = '"';

    private CsvUtils() {
    }

    public static CsvWriter getCsvWriter(Writer writer) {
        CsvWriterSettings settings = new CsvWriterSettings();
        settings.getFormat().setComment(COMMENT);
        settings.getFormat().setDelimiter(DELIMITER);
        settings.getFormat().setQuote(QUOTE);
        settings.getFormat().setLineSeparator("\n");
        settings.setEmptyValue(String.valueOf(QUOTE) + QUOTE);
        settings.setNullValue(null);
        return new CsvWriter(writer, settings);
    }

    public static CsvParser getCsvParser() {
        CsvParserSettings settings = new CsvParserSettings();
        settings.getFormat().setComment(COMMENT);
        settings.getFormat().setDelimiter(DELIMITER);
        settings.getFormat().setQuote(QUOTE);
        settings.getFormat().setLineSeparator("\n");
        settings.setHeaderExtractionEnabled(true);
        settings.setEmptyValue("");
        settings.setNullValue(null);
        settings.setMaxCharsPerColumn(-1);
        return new CsvParser(settings);
    }
}
