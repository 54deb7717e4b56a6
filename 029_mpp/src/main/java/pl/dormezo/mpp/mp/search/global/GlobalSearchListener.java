package pl.dormezo.mpp.mp.search.global;

import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchCategory;
import pl.dormezo.mpp.mp.search.global.entry.GlobalSearchEntry;

/**
 * Told of the progress of a global search, from the searcher's thread; the calls of one search
 * come one after another, never at once.
 */
public interface GlobalSearchListener {

    void entryFound(GlobalSearchEntry entry);

    void categorySearchEnded(int globalSearchJobId, GlobalSearchCategory category, int entriesFound);

    /** The last call of a search, after an error too. */
    void globalSearchEnded(int globalSearchJobId);

    /** The search failed outside any category. */
    void globalSearchError(String globalSearchJobId);

    /** The category could not be searched; the search goes on with the next one. */
    void categorySearchError(int globalSearchJobId, GlobalSearchCategory category, String errorMessage);

    /** The category had more entries than the limit; only the first ones were reported. */
    void categorySearchReachedLimit(int globalSearchJobId, GlobalSearchCategory category, int limit);
}
