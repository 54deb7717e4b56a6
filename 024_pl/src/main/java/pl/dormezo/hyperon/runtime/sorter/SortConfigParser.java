package pl.dormezo.hyperon.runtime.sorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.sorter.exception.HyperonSortConfigException;
import pl.dormezo.hyperon.runtime.sorter.exception.SortConfigErrorcode;

/**
 * Parses the paramvalue sort configuration from text and creates the appropriate sort config object.
 *
 */
public class SortConfigParser {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Keys are lower-cased, so lookups ignore case; codes differing only in case collapse, and the
     * later one wins.
     */
    private final Map<String, Integer> code2index = new TreeMap<>();

    private final String text;

    public SortConfigParser(String text, Map<String, Integer> code2index) {
        this.text = text;
        for (Map.Entry<String, Integer> e : code2index.entrySet()) {
            this.code2index.put(e.getKey().toLowerCase(), e.getValue());
        }
    }

    public SortConfigParser(String text, List<String> outputCodes) {
        this.text = text;
        for (int i = 0; i < outputCodes.size(); i++) {
            code2index.put(outputCodes.get(i).toLowerCase(), i);
        }
    }

    /**
     * @return config or null if no sort was found
     */
    public SortConfig parse() {
        // Blank text gives null, not an empty config, so callers must check for null.
        if (StringUtils.isBlank(text)) {
            return null;
        }

        // StringUtils.split drops empty tokens, so "a,,b" gives two columns; only whitespace-only
        // tokens like "a, ,b" reach the blank check.
        String[] tokens = StringUtils.split(text, ',');
        List<SortColumn> columns = new ArrayList<>(tokens.length);
        for (String token : tokens) {
            columns.add(parseColumnToken(token));
        }

        return new SortConfig(columns);
    }

    /**
     * @return config or null on *ANY* failure while parsing
     */
    @SuppressWarnings("PMD.AvoidCatchingGenericException")
    public SortConfig parseSafe() {
        // Any RuntimeException, including an unknown column, ends up as null, the same result as
        // blank text.
        try {
            return parse();
        } catch (RuntimeException e) {
            log.error("failed to parse sort config: " + text, e);
            return null;
        }
    }

    SortColumn parseColumnToken(String coltext) {

        if (StringUtils.isBlank(coltext)) {
            throw new HyperonSortConfigException("Bad sort syntax", text, SortConfigErrorcode.BAD_SYNTAX);
        }

        // Consecutive spaces collapse and tabs are not separators; tokens[0] always exists because
        // coltext is not blank.
        String[] tokens = StringUtils.split(coltext.trim(), ' ');
        String name = tokens[0];

        Integer outNo = guessColumnNo(name);
        if (outNo == null) {
            log.error("bad sort config, unknown column name: {} in config: {}", name, text);
            // This exception carries the column name, while BAD_SYNTAX carries the whole config
            // text.
            throw new HyperonSortConfigException("Unknown level code", name, SortConfigErrorcode.UNKNOWN_COLUMN);
        }
        SortColumn sortcol = new SortColumn(name, outNo);

        // Modifiers apply left to right, so later ones override: "a asc desc" sorts DESC.
        for (int i = 1; i < tokens.length; i++) {
            String token = tokens[i];
            checkToken(token, sortcol);
        }

        return sortcol;
    }

    /**
     * Guesses the column number based on given raw column name; besides the lower-cased name itself, tries the
     * variants with '.' or '_' replaced by a space ("some.code" and "some_code" match "some code").
     *
     * @return column no; if returns null then no column found
     */
    private Integer guessColumnNo(String token) {
        String name = token.toLowerCase();
        Integer outNo = code2index.get(name);
        if (outNo == null) {
            // Tokens are split on spaces, so this is the only way to reach a code that contains a
            // space.
            outNo = code2index.get(name.replace('.', ' '));
        }
        if (outNo == null) {
            outNo = code2index.get(name.replace('_', ' '));
        }
        return outNo;
    }

    private void checkToken(String token, SortColumn sortColumn) {
        if (token.equalsIgnoreCase("asc")) {
            sortColumn.setOrder(SortOrder.ASC);
        } else if (token.equalsIgnoreCase("desc")) {
            sortColumn.setOrder(SortOrder.DESC);
        } else if (token.equalsIgnoreCase("text")) {
            sortColumn.setText(true);
        } else if (token.equalsIgnoreCase("sensitive")) {
            sortColumn.setIgnoreCase(false);
        } else {  // any other token is taken as a language code
            // Any unrecognized word, misspelled keywords included, becomes a locale rather than an
            // error.
            sortColumn.setLocale(new Locale(token));
        }
    }

    /**
     * Checks if paramvalue sort config is well-formed.
     *
     * @return validation result
     */
    public SortConfigValidationResult validate() {
        SortConfigValidationResult result = new SortConfigValidationResult();
        try {
            // The parsed config is discarded; blank text counts as success.
            parse();
        } catch (RuntimeException e) {
            result.error(e);
        }
        return result;
    }

}
