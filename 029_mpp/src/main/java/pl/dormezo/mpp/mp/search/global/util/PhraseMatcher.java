package pl.dormezo.mpp.mp.search.global.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches the search phrase against values, case ignored: a like search finds the phrase anywhere
 * in a value; otherwise a value must equal the phrase, or, in free text, hold it as a whole word
 * (not as a part of a longer name).
 */
public class PhraseMatcher {

    /** The escape character of the LIKE patterns made here. */
    public static final char LIKE_ESCAPE = '!';

    private final String phrase;

    private final boolean likeSearch;

    private final Pattern contains;

    private final Pattern word;

    public PhraseMatcher(String phrase, boolean likeSearch) {
        this.phrase = phrase;
        this.likeSearch = likeSearch;
        this.contains = Pattern.compile(Pattern.quote(phrase), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        this.word = Pattern.compile("(?<![\\p{L}\\p{N}_])" + Pattern.quote(phrase) + "(?![\\p{L}\\p{N}_])",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    public String getPhrase() {
        return phrase;
    }

    public boolean isLikeSearch() {
        return likeSearch;
    }

    /** The lower-case phrase. */
    public String lowerPhrase() {
        return phrase.toLowerCase(Locale.ROOT);
    }

    /**
     * A LIKE pattern (escaped with {@link #LIKE_ESCAPE}) for lower-cased values that contain the
     * phrase: the candidates of a like search and of a free text search.
     */
    public String containsPattern() {
        StringBuilder pattern = new StringBuilder("%");
        for (char c : lowerPhrase().toCharArray()) {
            if (c == '%' || c == '_' || c == LIKE_ESCAPE) {
                pattern.append(LIKE_ESCAPE);
            }
            pattern.append(c);
        }
        return pattern.append('%').toString();
    }

    /** Whether the value matches; a null value never does. */
    public boolean matches(String value, boolean freeText) {
        return countMatches(value, freeText) > 0;
    }

    /**
     * How many times the phrase matches in the value: its occurrences in a like search, its whole
     * words in free text, otherwise 1 when the value equals the phrase.
     */
    public int countMatches(String value, boolean freeText) {
        if (value == null) {
            return 0;
        }
        if (likeSearch) {
            return count(contains.matcher(value));
        }
        if (freeText) {
            return count(word.matcher(value));
        }
        return value.equalsIgnoreCase(phrase) ? 1 : 0;
    }

    /** Whether the line holds a match of free text (or, in a like search, the phrase anywhere). */
    public boolean lineMatches(String line) {
        return likeSearch ? contains.matcher(line).find() : word.matcher(line).find();
    }

    private static int count(Matcher matcher) {
        int n = 0;
        while (matcher.find()) {
            n++;
        }
        return n;
    }
}
