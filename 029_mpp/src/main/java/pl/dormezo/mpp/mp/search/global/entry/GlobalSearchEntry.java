package pl.dormezo.mpp.mp.search.global.entry;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchCategory;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement;

/**
 * One find of the global search, as the searcher reads it from the database; the
 * {@link pl.dormezo.mpp.mp.service.globalsearch.GlobalSearchEntryResolver} turns it into what a
 * user is shown.
 */
@Getter
@Builder
@ToString
public class GlobalSearchEntry {

    private final GlobalSearchCategory category;

    private final GlobalSearchElement element;

    /** Whether the phrase was matched as a part of values (like search). */
    private final boolean likeSearch;

    /**
     * The id of the row found: a parameter or function copy, a domain element, a domain type
     * attribute, a context type or attribute.
     */
    private final Integer elementId;

    /**
     * What the find belongs to: the code of a parameter or function, the path of a domain element,
     * the code of a domain type, the name of a context type.
     */
    private final String code;

    /** The profile of a domain or context find (null for parameters and functions). */
    private final String profileCode;

    /** The region and version of a parameter, function or domain element kept in a region version. */
    private final String regionCode;

    private final String versionNumber;

    /** Whether the find is in a parameter copy that is no longer current (a historic matrix search). */
    private final boolean archived;

    /** When an archived copy was last changed. */
    private final Date lastUpdate;

    /**
     * The part of the found element that holds the value, when code does not name it: a domain
     * attribute's code for its value, the attribute of a context type.
     */
    private final String detail;

    /** The matrix column (1 for the first level) of a cell value find. */
    private final Integer column;

    /** The matched value (a sample of them for cells, which are reported per matrix column). */
    private final String value;

    /** How many matches the entry stands for, when the searcher counted them (cells); else 0. */
    private final int matches;
}
